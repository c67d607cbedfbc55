/*
 * Stops the player before calling vm.again, so audio is halted first.
 */
package com.solnerix.app.presentation.games.recitation

internal class StopAndAgain(
    private val player: UrlPlayer,
    private val vm: RecitationPracticeViewModel,
        ) : () -> Unit {
            override fun invoke() { player.stop(); vm.again() }
        }
