package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.data.dua.Dua

// share handler for a list item: marks the given dua as the one to share
internal fun shareDuaAction(d: Dua, shareDua: MutableState<Dua>): () -> Unit = {
    shareDua.value = d
}
