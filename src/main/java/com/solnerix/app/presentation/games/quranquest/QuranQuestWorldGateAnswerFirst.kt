/*
 * Private Boolean callback that forwards each answer to the view model's recordAnswer.
 */
package com.solnerix.app.presentation.games.quranquest

private class QuranQuestWorldGateAnswerFirst(
    private val vm: QuranQuestViewModel,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        vm.recordAnswer(p1)
    }
}
