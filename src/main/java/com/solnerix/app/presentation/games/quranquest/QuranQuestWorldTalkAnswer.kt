/*
 * Boolean callback, given to QuestRun by QuranQuestWorldTalkStart, that forwards each answer to
 * recordAnswer.
 */
package com.solnerix.app.presentation.games.quranquest

internal class QuranQuestWorldTalkAnswer(
    private val vm: QuranQuestViewModel,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        vm.recordAnswer(p1)
    }
}
