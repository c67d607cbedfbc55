/*
 * Writes each edit of the search field into the shared query state.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class AddMembersQueryChanged(
	private val query: MutableState<String>,
) : (String) -> Unit {
	override fun invoke(p1: String) {
		query.value = p1
	}
}
