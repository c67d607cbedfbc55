/*
 * Wraps one reply's like toggle as a no-argument callback, passing the override map, like callback
 * and current user to commentsSheetToggleLike for that reply.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.solnerix.app.domain.model.ReelComment

internal class ReplyLikeToggle(
    private val reply: ReelComment,
    private val likeOverrides: SnapshotStateMap<String, Boolean>,
    private val onLikeComment: (String, Boolean) -> Unit,
    private val me: String,
) : () -> Unit {
    override fun invoke() {
        commentsSheetToggleLike(likeOverrides, onLikeComment, me, reply)
    }
}
