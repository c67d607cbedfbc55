package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

/*
 * Accessors of the tasbih screen's dialog state, in the form the compiler gives a delegated local
 * (`var showAdd by remember { mutableStateOf(false) }`): the extracted handlers read and write the
 * state holder they were handed through these.
 */

internal fun setShowAdd(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setShowTarget(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setConfirmReset(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun getArabic(state: MutableState<String>): String = state.value
internal fun setArabic(state: MutableState<String>, value: String) { state.value = value }
internal fun getText(state: MutableState<String>): String = state.value
internal fun setText(state: MutableState<String>, value: String) { state.value = value }
internal fun getMeaning(state: MutableState<String>): String = state.value
internal fun setMeaning(state: MutableState<String>, value: String) { state.value = value }
internal fun getTarget(state: MutableState<String>): String = state.value
internal fun setTarget(state: MutableState<String>, value: String) { state.value = value }

/** Confirms the typed custom target: applies it, then hides the target picker. */
class TasbihScreenLambda4_3_1(
    private val custom: MutableState<String>,
    private val viewModel: TasbihViewModel,
    private val showTarget: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The confirm button is enabled only while the field parses, so the guard keeps a stale
        // tap from applying nothing.
        custom.value.toIntOrNull()?.let { viewModel.changeTarget(it) }
        setShowTarget(showTarget, false)
    }
}
