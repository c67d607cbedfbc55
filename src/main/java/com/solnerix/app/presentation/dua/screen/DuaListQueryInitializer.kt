/*
 * Each call makes a separate Compose state for the search query, starting as an empty string.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DuaListQueryInitializer : () -> MutableState<String> {
    override operator fun invoke(): MutableState<String> = mutableStateOf("")
}
