/*
 * Draws the same blocked-user rows as the list variant, one per entry of whole and in order: an
 * avatar, the handle and an unblock button. An empty list draws nothing.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel

@Composable
internal fun ColumnScope.BlockedPageWholeContent(whole: List<String>, c: SetColors, vm: SettingsViewModel)
{
    for (s in whole) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Avatar(null, 40)
            Spacer(Modifier.width(12.dp))
            // The "@" is put in front with no stripping, so "alice" shows as "@alice" and the
            // entry's own text follows it unchanged.
            Text("@$s", color = c.text, fontWeight = FontWeight.SemiBold, fontSize = 15.sp, modifier = Modifier.weight(1f))
            // On each click, a lambda calls vm.unblock with the raw entry.
            OutlinedButton({ vm.unblock(s) }, shape = RoundedCornerShape(10.dp)) { UnblockLabel(c) }
        }
    }
}
