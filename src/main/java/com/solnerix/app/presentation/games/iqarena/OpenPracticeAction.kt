/*
 * Callback that passes go whatever practiceRoute builds from the task's cat.
 */
package com.solnerix.app.presentation.games.iqarena

class OpenPracticeAction(
    private val task: MissionTask
) : () -> Unit {
    override fun invoke() {
        go(practiceRoute(task.cat))
    }
}
