/*
 * Lazy-list item that draws ProgressCard from the view model and passes it a DuaOpenProgress as
 * its open callback, so that callback sends "dua_progress" to onOpen.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

internal class DuaProgressItem(
    private val vm: DuaViewModel,
    private val onOpen: (String) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        ProgressCard(model = vm, onOpen = DuaOpenProgress(onOpen))
    }
}
