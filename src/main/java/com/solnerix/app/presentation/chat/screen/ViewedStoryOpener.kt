/*
 * Click callback bound to one position in the viewed list. Invoking it opens the status viewer
 * with the whole viewed list and that stored index.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.StoryRowItem
import com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel

private class ViewedStoryOpener(
    private val viewed: List<StoryRowItem>,
    private val index: Int,
    private val statusViewModel: StoryViewerHelperViewModel,
) : () -> Unit {
    override fun invoke() {
        openStatusViewer(statusViewModel, viewed, index)
    }
}
