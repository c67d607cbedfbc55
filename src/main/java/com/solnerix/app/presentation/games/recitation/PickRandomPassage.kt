/*
 * Passes a random passage triple from the repo into vm.select, element by element.
 */
package com.solnerix.app.presentation.games.recitation

internal class PickRandomPassage(
    private val vm: RecitationPracticeViewModel,
    ) : () -> Unit {
        override fun invoke() {
            val (s, a, b) = vm.repo.randomPassage()
            vm.select(s, a, b)
        }
    }
