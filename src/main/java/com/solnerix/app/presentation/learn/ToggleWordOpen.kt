/*
 * Toggles open: clicking the open index closes it, and any other index replaces it.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.runtime.MutableState

private fun ToggleWordOpen(index: Int, open: MutableState<Int?>): () -> Unit = {
    open.value = if (open.value == index) null else index
}
