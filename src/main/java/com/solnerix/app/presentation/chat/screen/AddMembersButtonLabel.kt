/*
 * Draws the add-members button content in a row: a small white spinner while busy, otherwise a
 * semibold label that counts the picked friends.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.i18n.Text

internal class AddMembersButtonLabel(
	private val busy: Boolean,
	private val picked: SnapshotStateList<GroupFriend>,
) {
	@Composable
	operator fun invoke(p1: RowScope) {
		val busy = busy
		val picked = picked
		if (busy) {
			CircularProgressIndicator(
				modifier = Modifier.size(16.dp),
				color = Color.White,
				strokeWidth = 2.dp,
			)
		} else {
			// With nothing picked the label reads "Add", and with three picks it reads "Add (3)";
			// while busy the count is hidden behind the spinner.
			Text(
				if (picked.isEmpty()) "Add" else "Add (${picked.size})",
				fontWeight = FontWeight.SemiBold,
			)
		}
	}
}
