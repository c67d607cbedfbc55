/*
 * Confirms removal of one comment by asking the view model to delete it, then resets the shared
 * removing state to null.
 */
package com.solnerix.app.presentation.live

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.live.LiveComment

internal class DeleteCommentAction(
    private val vm: LiveHostViewModel,
    private val comment: LiveComment,
    private val removing: MutableState<LiveComment?>,
) : () -> Unit {
    override fun invoke() {
        vm.deleteComment(comment)
        removing.value = null
    }
}
