/*
 * Reads the size, passage and entry states only when invoked and forwards them to vm.create, so
 * the latest selections are sent.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.Triple

internal class CreateRecitation(
    private val vm: RecitationHomeViewModel,
    private val size: MutableIntState,
    private val passage: MutableState<Triple<Int, Int, Int>>,
    private val entry: MutableIntState,
) : () -> Unit {
    override fun invoke() { vm.create(size.intValue, passage.value, entry.intValue) }
}
