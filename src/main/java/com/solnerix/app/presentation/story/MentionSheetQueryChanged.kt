/*
 * Handles a query edit by storing the text in queryState first, then passing the same text to
 * vm.search.
 */
package com.solnerix.app.presentation.story

internal class MentionSheetQueryChanged(
    private val vm: StoryEditorViewModel,
    private val queryState: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(q: String) {
        queryState.value = q
        vm.search(q)
    }
}
