/*
 * Boolean callback that forwards each answer it receives to the view model's recordAnswer.
 */
package com.solnerix.app.presentation.games.quranquest

class QuranQuestHomeRecordAnswer(
    private val vm: QuranQuestViewModel,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        vm.recordAnswer(p1)
    }
}
