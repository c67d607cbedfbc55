/*
 * Builds the column content listing muted handles on the notification settings page, with each row
 * showing an initial avatar, the @handle and an Unmute button. An empty list gets one explanatory
 * message instead of rows. Tapping a row passes its handle to onSelect. Unmute writes the stored
 * muted value minus that handle back through prefs, then shows a toast through the view model. The
 * rows come from the muted parameter, so they change only when the caller passes a new list.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel
import com.solnerix.app.util.NotificationPrefs

private fun notificationSettingsPageLambda12(
            muted: List<String>,
            colors: SetColors,
            onSelect: (String) -> Unit,
            prefs: NotificationPrefs,
            viewModel: SettingsViewModel
        ): @Composable ColumnScope.() -> Unit {
    return {
        if (muted.isEmpty()) Text(
            "No one is muted. Mute someone's new reels and statuses from the ••• menu on their profile.",
            modifier = Modifier.padding(14.dp),
            color = colors.sub,
            fontSize = 13.sp
        )
        else muted.forEachIndexed { idx, handle ->
            if (idx > 0) HorizontalDivider(
                modifier = Modifier.padding(start = 64.dp),
                color = colors.line
            )
            // Dividers are drawn only before rows after the first. Their 64dp start inset equals
            // the 14dp row padding plus the 36dp avatar plus the 14dp spacer, so each line starts
            // under the handle text.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable { onSelect(handle) }
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(colors.soft), contentAlignment = Alignment.Center
                ) {
                    // Shows the first character in upper case, so "mila" gives "M". An empty
                    // handle leaves the avatar blank.
                    androidx.compose.material3.Text(handle.take(1).uppercase(), color = colors.accent, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.width(14.dp))
                // Weight 1f gives the handle the remaining width, which pushes the Unmute button
                // to the end of the row.
                androidx.compose.material3.Text(
                    "@$handle",
                    Modifier.weight(1f),
                    color = colors.text,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Unmute reads the current value from prefs rather than the muted parameter, so it
                // removes the handle from whatever prefs holds at click time.
                OutlinedButton(
                    onClick = {
                        prefs.setMuted(prefs.getMuted() - handle)
                        viewModel.showToast("Unmuted @$handle")
                    },
                    shape = RoundedCornerShape(10.dp)
                ) {
                    Text(
                        "Unmute",
                        color = colors.sub,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
