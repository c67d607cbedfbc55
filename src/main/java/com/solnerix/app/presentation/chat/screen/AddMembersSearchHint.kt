/*
 * Decorates the search field by drawing a muted placeholder before the inner field while the query
 * is empty.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class AddMembersSearchHint(
	private val palette: ChatPalette,
	private val query: MutableState<String>,
) : @Composable (@Composable () -> Unit) -> Unit {
	@Composable
	override fun invoke(p1: @Composable () -> Unit) {
		val palette = palette
		val query = query
		val inner = p1
		// Placeholder shown only while the search field is empty
		if (query.value.isEmpty()) {
			Text("Search friends", color = palette.subtext, fontSize = 15.sp)
		}
		// The inner field is drawn in every case, placeholder or not, or the typed text would not
		// appear.
		inner()
	}
}
