/*
 * Click action that selects a reel for comments by writing its id into shared nullable Compose
 * state.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ReelItem

internal class ShowCommentsAction(
    private val reel: ReelItem,
    private val commentsForReelId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        commentsForReelId.value = reel.id
    }
}
