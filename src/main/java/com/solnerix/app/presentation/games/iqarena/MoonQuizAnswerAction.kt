/*
 * Answer handler for one option: it records o as picked and adds one to correct when o equals
 * name.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class MoonQuizAnswerAction(
    private val o: String,
    private val name: String,
    private val picked: MutableState<String?>,
    private val correct: MutableIntState
) : () -> Unit {
    override fun invoke() {
        picked.value = o
        // Each call with the matching option adds one more.
        if (o == name) correct.intValue = correct.intValue + 1
    }
}
