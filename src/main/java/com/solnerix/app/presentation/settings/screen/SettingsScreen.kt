/*
 * Builds the settings hub as a composable screen. A row list is built from the user's username and
 * a page-opening callback, and it is rebuilt on every recomposition. A search field filters the
 * rows across every section. While a query is present, only the matches are drawn. Otherwise the
 * full sections, the reminders block and the account block are drawn. Two boolean states, set from
 * the account block, decide whether the log-out or delete confirmation dialog appears, and each is
 * cleared before the view-model call runs.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.SwitchAccount
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.i18n.Lang
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.profile.screen.cleanHandle
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel
import com.solnerix.app.util.AppTheme

/**
 * The settings hub: a search over every row, the account, app and help sections, the Islamic
 * reminders and the log-out / delete rows, each asking first.
 */
@Composable
fun SettingsScreen(onBack: () -> Unit, onLogout: () -> Unit, onOpenPage: (String) -> Unit) {
    // The view model supplies the current user and the logout and delete actions, and it is also
    // handed to Page.
    val vm: SettingsViewModel = hiltViewModel()
    val c = colors()
    // Query text is remembered across recompositions. onValueChange keeps only its first 40
    // characters, so pasting a longer string is silently truncated.
    val query = remember { mutableStateOf("") }
    // These flags are handed to SettingsAccountSection, which can set them. The dialogs at the
    // bottom of this function show while the matching flag is true.
    val confirmLogout = remember { mutableStateOf(false) }
    val confirmDelete = remember { mutableStateOf(false) }
    val user = vm.user
    // A null user gives an empty username, so the Account row gets no @handle value.
    val sections = settingsSections(user?.username.orEmpty(), onOpenPage)

    // The search branch below ends with return@Page, so everything after it in this block is drawn
    // only when the query is blank.
    Page("Settings", onBack, vm) {
        OutlinedTextField(
            value = query.value, onValueChange = { query.value = it.take(40) },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
            singleLine = true,
            placeholder = { Text("Search settings", color = c.sub) },
            leadingIcon = { Icon(Icons.Filled.Search, null, tint = c.sub) },
            trailingIcon = { SettingsClearButton(query, c)() },
        )
        // The query is normalised before matching, so "  Dark " becomes "dark". A query of spaces
        // only trims to empty and counts as no search.
        val q = query.value.trim().lowercase()
        if (q.isNotEmpty()) {
            // flatMap discards section titles and pools all rows from settingsSections. The
            // Islamic reminders block and the account block are not part of that list, so they
            // never appear in results.
            val hits = sections.flatMap { it.second }.filter {
                // A row matches if the query appears in its translated title, its untranslated
                // title, its subtitle or its keywords. For example, "theme" finds Dark mode
                // through its keywords, and "cache" finds Storage through both its subtitle and
                // its keywords.
                Lang.tr(it.title).lowercase().contains(q) || it.title.lowercase().contains(q) ||
                    it.subtitle.orEmpty().lowercase().contains(q) || it.keywords.lowercase().contains(q)
            }
            // Matching rows are shown under one untitled section. With no match, a single message
            // is shown instead.
            if (hits.isEmpty()) Text("No settings match", Modifier.padding(20.dp), color = c.sub)
            else Section(null) { with(SettingsHitsSection(hits)) { invoke() } }
            // This leaves only the Page content lambda, which stops the normal sections from being
            // drawn under the results. The dialog checks after Page still run.
            return@Page
        }
        // Each pair is destructured into a section heading and its rows, drawn in the order
        // settingsSections lists them.
        sections.forEach { (title, items) -> Section(title) { with(SettingsItemsSection(items)) { invoke() } } }
        Section("Islamic reminders") { SettingsSectionContent(c, SettingsNavigate) }
        Section(null) { with(SettingsAccountSection(c, confirmLogout, confirmDelete)) { invoke() } }
    }

    // The flag is reset before vm.logout runs, so the dialog closes immediately rather than
    // waiting for the call. onLogout is passed as onDone for the view model to invoke.
    if (confirmLogout.value) {
        ConfirmDialog("Log out?", "You can log back in any time.", "Log out", true, c,
            onDismiss = { confirmLogout.value = false }) { confirmLogout.value = false; vm.logout(onDone = onLogout) }
    }
    // Delete works the same way: the flag is cleared first, then onLogout is handed to
    // deleteAccount.
    if (confirmDelete.value) {
        ConfirmDialog(
            "Delete this account?",
            "Your profile, reels and chats are removed for good. This can't be undone.",
            "Delete", true, c, onDismiss = { confirmDelete.value = false },
        ) { confirmDelete.value = false; vm.deleteAccount(onLogout) }
    }
}

/** The hub's sections: title and rows. Pages open through [open]; app routes through the outer nav. */
private fun settingsSections(username: String, open: (String) -> Unit): List<Pair<String, List<SetItem>>> = listOf(
    "Account" to listOf(
        SetItem(Icons.Filled.AccountCircle, "Account", "Name, username, password", "name email phone birthday",
            value = if (username.isNotBlank()) "@${username.cleanHandle()}" else null) { open("account") },
        SetItem(Icons.Filled.Lock, "Privacy", "Private account, who sees your status", "private story audience") { open("privacy") },
        SetItem(Icons.Filled.SwitchAccount, "Switch or add account", keywords = "accounts login") { open("accounts") },
        SetItem(Icons.Filled.Devices, "Devices", "Where you're logged in", "sessions sign out") { open("devices") },
        SetItem(Icons.Filled.History, "Your activity", "Reels you watched, liked, saved and shared", "history") { open("activity") },
        SetItem(Icons.Filled.Block, "Blocked accounts", keywords = "block unblock") { open("blocked") },
        SetItem(Icons.Filled.Verified, "Request verification", "Apply for the verified badge", "badge") { open("verification") },
    ),
    "App" to listOf(
        SetItem(Icons.Filled.Notifications, "Notifications", "Push, sounds, quiet hours", "alerts tones mute") { open("notifications") },
        SetItem(Icons.Filled.Chat, "Chats", "Wallpaper, read receipts, export", "messages backup") { open("chats") },
        SetItem(Icons.Filled.Language, "Language", keywords = "translate", value = Lang.current.native) { open("language") },
        SetItem(Icons.Filled.DarkMode, "Dark mode", keywords = "theme night",
            checked = AppTheme.isDarkMode.value, onToggle = DarkModeToggle),
        SetItem(Icons.Filled.Storage, "Storage", "Cache on this phone", "cache space clear") { open("storage") },
    ),
    "Professional" to listOf(
        SetItem(Icons.Filled.Insights, "Professional dashboard", "Insights and the Partner Program", "creator pro") { SettingsNavigate("pro_dashboard") },
        SetItem(Icons.Filled.Campaign, "Ads manager", "Promote your reels", "ads campaign wallet") { SettingsNavigate("ads_manager") },
    ),
    "Help" to listOf(
        SetItem(Icons.AutoMirrored.Filled.Help, "Help & support", keywords = "ticket contact") { SettingsNavigate("support") },
        SetItem(Icons.Filled.VolunteerActivism, "Donate", "Support SolneRix", "upi") { open("donate") },
        SetItem(Icons.Filled.Gavel, "Community guidelines") { open("guidelines") },
        SetItem(Icons.Filled.Policy, "Terms of use") { open("terms") },
        SetItem(Icons.Filled.Policy, "Privacy policy") { open("privacy_policy") },
        SetItem(Icons.Filled.Policy, "Transparency") { open("transparency") },
        SetItem(Icons.Filled.Policy, "Personalisation") { open("personalisation") },
    ),
)

/** Asks before a [confirm] action; [danger] draws it in the danger colour. */
@Composable
internal fun ConfirmDialog(
    title: String, text: String, confirm: String, danger: Boolean, c: SetColors,
    onDismiss: () -> Unit, onConfirm: () -> Unit,
) {
    // Tapping outside the dialog and pressing the cancel button both call onDismiss, so they
    // behave identically. Only the confirm button calls onConfirm, and the label's danger styling
    // is left to ConfirmDialogConfirmLabel.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = c.card,
        title = { Text(title, color = c.text) },
        text = { Text(text, color = c.sub) },
        confirmButton = { TextButton(onClick = onConfirm) { ConfirmDialogConfirmLabel(confirm, danger, c) } },
        dismissButton = { TextButton(onClick = onDismiss) { ConfirmDialogCancelLabel(c) } },
    )
}
