/*
 * Puts a random passage from the repo into the passage state without calling the view model,
 * unlike PickRandomPassage.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableState
import kotlin.Triple

internal class RandomPassageAction(
    private val vm: RecitationHomeViewModel,
    private val passage: MutableState<Triple<Int, Int, Int>>,
) : () -> Unit {
    override fun invoke() {
        passage.value = vm.repo.randomPassage()
    }
}
