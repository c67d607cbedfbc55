/*
 * Click handler that sets confirmDelete to true; this class never sets it back to false.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

internal class DeleteClick(private val confirmDelete: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() { confirmDelete.value = true }
}
