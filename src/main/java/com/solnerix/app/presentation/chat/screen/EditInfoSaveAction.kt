/*
 * On save, it passes the current name and description values to the save callback, in that order.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class EditInfoSaveAction(
	private val name: MutableState<String>,
	private val desc: MutableState<String>,
	private val onSave: (String, String) -> Unit,
) : () -> Unit {
	override fun invoke() {
		onSave(
			name.value,
			desc.value,
		)
	}
}
