/*
 * Re-runs vm.select with the current surah and range, reloading the same passage.
 */
package com.solnerix.app.presentation.games.recitation

internal class ReselectPassage(
    private val vm: RecitationPracticeViewModel,
    ) : () -> Unit {
        override fun invoke() {
            vm.select(vm.surah, vm.from, vm.to)
        }
    }
