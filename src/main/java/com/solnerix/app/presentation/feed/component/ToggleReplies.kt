/*
 * Flips one comment's replies between expanded and collapsed, using the open state captured when
 * the action was built.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.solnerix.app.domain.model.ReelComment

internal class ToggleReplies(
    private val open: Boolean,
    private val repliesOpened: HashSet<String>,
    private val comment: ReelComment,
    private val expanded: SnapshotStateMap<String, Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Only openings are recorded, so an id stays in repliesOpened after later collapses.
        if (!open) repliesOpened.add(comment.id)
        expanded[comment.id] = !open
    }
}
