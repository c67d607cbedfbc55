/*
 * Draws the chat privacy controls of a settings section, reading current values from ChatPrefs
 * during composition and sending changes out. Read receipts are written straight to ChatPrefs,
 * while the group-add choice goes through ChatSettingsViewModel. The blocked list opens by handing
 * a route key to the caller's onOpen callback, and divider and warning colours come from the
 * supplied SetColors.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.presentation.settings.viewmodel.ChatSettingsViewModel
import com.solnerix.app.util.ChatPrefs

// Section body: read receipts, who can add me to groups, blocked accounts
internal class ChatSettingsSectionContent(private val c: SetColors, private val onOpen: (String) -> Unit, private val chatVm: ChatSettingsViewModel) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        SwitchRow(Icons.Filled.DoneAll, "Read receipts",
            "When this is off, people won't see blue ticks when you've read their messages.",
            ChatPrefs.readReceipts.value) { ChatPrefs.setReadReceipts(it) }
        HorizontalDivider(color = c.line)
        Column(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp)) {
            Label(Icons.Filled.GroupAdd, "Who can add me to groups", "Only people you follow who follow you back can ever add you")
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Any stored value other than "nobody", including an unset or unexpected one,
                // shows as My friends; for example, "friends" and "everyone" both select this
                // chip.
                Chip("My friends", ChatPrefs.groupAdd.value != "nobody") { chatVm.setGroupAdd("friends") }
                // The two tests are complements, so exactly one chip is selected at a time.
                Chip("Nobody", ChatPrefs.groupAdd.value == "nobody") { chatVm.setGroupAdd("nobody") }
            }
        }
        HorizontalDivider(color = c.line)
        // Tinted with c.danger; the "blocked" string is the key that onOpen receives.
        SetRow(Icons.Filled.Block, "Blocked accounts", "People who can't message you", c.danger) { onOpen("blocked") }
    }
}
