/*
 * Builds a handler that writes the given index into the shared selected-tab state each time it is
 * called.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableIntState

internal fun duaTabSelectAction(tab: MutableIntState, index: Int): () -> Unit =
    {
        tab.intValue = index
        Unit
    }
