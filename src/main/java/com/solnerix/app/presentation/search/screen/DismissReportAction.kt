/*
 * Clears a Boolean flag held in Compose state.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.MutableState

private fun MutableState<Boolean>.dismiss() {
    // Writing false notifies readers.
    value = false
}
