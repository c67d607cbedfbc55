package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel

/** Name editor Save: sends the edited first and last name.
 *  Success collapses the editor. */
internal fun SaveNameAction(
    vm: SettingsViewModel,
    first: MutableState<String>,
    last: MutableState<String>,
    editing: MutableState<Boolean>,
): () -> Unit = { vm.changeName(first.value, last.value) { editing.value = false } }
