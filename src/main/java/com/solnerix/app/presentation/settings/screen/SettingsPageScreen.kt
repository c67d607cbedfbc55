package com.solnerix.app.presentation.settings.screen

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.ui.graphics.Brush
import com.solnerix.app.util.ChatPrefs
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.HourglassBottom
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Mosque
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Smartphone
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.session.Blocks
import com.solnerix.app.data.session.Wellbeing
import com.solnerix.app.i18n.Lang
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.settings.viewmodel.ChatSettingsViewModel
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel
import com.solnerix.app.presentation.verification.VerificationScreen
import com.solnerix.app.util.AppCache
import java.text.DateFormat
import java.util.Date

/**
 * One settings page by its [page] name. [onNavigateTo] opens another page (or "__reel_viewer");
 * a switch of account ends on main, a sign-out on the login screen.
 */
@Composable
fun SettingsPageScreen(
    page: String,
    onBack: () -> Unit,
    onNavigateTo: (String) -> Unit,
    onRedirectToLogin: () -> Unit,
    onRedirectToMain: () -> Unit,
) {
    val vm: SettingsViewModel = hiltViewModel()
    when (page) {
        "notifications" -> NotificationSettingsPage(vm, onBack)
        "chats" -> ChatSettingsPage(vm, onBack, onNavigateTo)
        "language" -> LanguagePage(vm, onBack)
        "verification" -> VerificationScreen(vm.user?.uid.orEmpty(), vm.user?.username.orEmpty(), onBack)
        "accounts" -> Page("Switch account", onBack, vm) {
            AccountSwitcherSheet(onDismiss = onBack, onLoggedOut = onRedirectToLogin, onSwitched = onRedirectToMain, vm = vm)
        }
        "account" -> Page("Account", onBack, vm) { AccountPage(vm, onNavigateTo) }
        "password" -> Page("Change password", onBack, vm) { PasswordPage(vm) }
        "privacy" -> Page("Privacy", onBack, vm) { PrivacyPage(vm, onNavigateTo) }
        "blocked" -> Page("Blocked accounts", onBack, vm) { BlockedPage(vm) }
        "devices" -> Page("Devices", onBack, vm) { DevicesPage(vm) }
        "activity" -> ActivityPage(vm, onBack, onNavigateTo)
        "wellbeing" -> Page("Time management", onBack, vm) { WellbeingPage() }
        "storage", "media" -> Page("Storage", onBack, vm) { StoragePage() }
        "groups" -> Page("Groups", onBack, vm) { GroupsPage() }
        "chat_look" -> Page("Chat look", onBack, vm) { ChatLookPage(vm, onNavigateTo) }
        "donate" -> Page("Donate", onBack, vm) { DonatePage(vm) }
        else -> {
            val (title, text) = when (page) {
                "guidelines" -> "Community guidelines" to PolicyTexts.GUIDELINES
                "terms" -> "Terms of use" to PolicyTexts.TERMS
                "privacy_policy" -> "Privacy policy" to PolicyTexts.PRIVACY
                "transparency" -> "Transparency" to PolicyTexts.TRANSPARENCY
                "personalisation" -> "Personalisation" to PolicyTexts.PERSONALISATION
                else -> "Settings" to "This page isn't available."
            }
            Page(title, onBack, vm) {
                Section(null) { Text(text.trim(), Modifier.padding(16.dp), color = colors().text, fontSize = 14.sp, lineHeight = 21.sp) }
            }
        }
    }
}

@Composable
private fun AccountPage(vm: SettingsViewModel, onOpen: (String) -> Unit) {
    val c = colors()
    val user = vm.user
    val editing = remember { mutableStateOf(false) }
    val first = remember { mutableStateOf(user?.firstName.orEmpty()) }
    val last = remember { mutableStateOf(user?.lastName.orEmpty()) }
    Section("Profile") {
        if (editing.value) {
            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(first.value, { first.value = it.take(40) }, Modifier.fillMaxWidth(), singleLine = true,
                    label = { Text("First name", color = c.sub) })
                OutlinedTextField(last.value, { last.value = it.take(40) }, Modifier.fillMaxWidth(), singleLine = true,
                    label = { Text("Last name", color = c.sub) })
                Row(horizontalArrangement = Arrangement.End, modifier = Modifier.fillMaxWidth()) {
                    TextButton(onClick = CloseEditingAction(editing)) { ConfirmDialogCancelLabel(c) }
                    TextButton(onClick = SaveNameAction(vm, first, last, editing), enabled = !vm.busy) { SaveButtonText(vm, c) }
                }
            }
        } else AccountNameRows(user, vm.daysUntilNameChange(), vm, editing)
    }
    Section("Details") { AccountDetailRows(user) }
    Section("Security") { AccountSecurityRows(onOpen) }
}

@Composable
private fun PasswordPage(vm: SettingsViewModel) {
    val c = colors()
    val current = remember { mutableStateOf("") }
    val new = remember { mutableStateOf("") }
    val again = remember { mutableStateOf("") }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        listOf(
            Triple("Current password", current, SetCurrentPassword(current)),
            Triple("New password", new, SetNewPassword(new)),
            Triple("New password again", again, SetAgainPassword(again)),
        ).forEach { (label, state, set) ->
            OutlinedTextField(
                state.value, set, Modifier.fillMaxWidth(), singleLine = true,
                label = { Text(label, color = c.sub) },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            )
        }
        Button(
            onClick = {
                if (new.value != again.value) vm.showToast("The new passwords don't match")
                else vm.changePassword(current.value, new.value) { current.value = ""; new.value = ""; again.value = "" }
            },
            enabled = !vm.busy && current.value.isNotEmpty() && new.value.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = c.accent),
        ) { Text(if (vm.busy) "Saving…" else "Change password", fontWeight = FontWeight.Bold) }
    }
}

@Composable
private fun PrivacyPage(vm: SettingsViewModel, onOpen: (String) -> Unit) {
    val c = colors()
    val chatVm: ChatSettingsViewModel = hiltViewModel()
    val user = vm.user
    Section("Account") {
        SwitchRow(Icons.Filled.Lock, "Private account", "Only people you approve see your reels and followers",
            user?.privateAccount == true) { vm.setPrivate(it) }
    }
    Section("Who sees your status") {
        listOf("everyone" to "Everyone", "followers" to "People you follow", "only_me" to "Only me").forEach { (value, label) ->
            Row(
                Modifier.fillMaxWidth().clickable { vm.setStoryAudience(value) }.padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(label, Modifier.weight(1f), color = c.text, fontSize = 15.sp)
                androidx.compose.material3.RadioButton(selected = (user?.storyAudience ?: "everyone") == value, onClick = { vm.setStoryAudience(value) })
            }
        }
    }
    Section("Messages") { ChatSettingsSectionContent(c, onOpen, chatVm)(this) }
}

@Composable
private fun BlockedPage(vm: SettingsViewModel) {
    val c = colors()
    LaunchedEffect(Unit) { vm.loadBlocked() }
    val keys = Blocks.iBlocked.value.toList()
    val list = vm.blocked
    if (keys.isEmpty() && list != null && list.isEmpty()) {
        Text("You haven't blocked anyone.", Modifier.padding(20.dp), color = c.sub)
        return
    }
    if (keys.isNotEmpty()) Section("Blocked") {
        keys.forEach { key ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                Avatar(null, 40)
                Spacer(Modifier.width(12.dp))
                Text("@${key.removePrefix("@")}", Modifier.weight(1f), color = c.text, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
                OutlinedButton(UnblockAccount(vm, key.removePrefix("@"))) { UnblockLabel(c) }
            }
        }
    }
    if (!list.isNullOrEmpty()) Section("Blocked from chats") { BlockedPageListContent(list, c, vm) }
}

@Composable
private fun DevicesPage(vm: SettingsViewModel) {
    val c = colors()
    LaunchedEffect(Unit) { vm.loadDevices() }
    val signOut = remember { mutableStateOf<String?>(null) }
    val devices = vm.devices
    if (devices == null) { Text("Loading…", Modifier.padding(20.dp), color = c.sub); return }
    Section("Where you're logged in") {
        devices.forEachIndexed { i, d ->
            if (i > 0) HorizontalDivider(Modifier.padding(start = 64.dp), color = c.line)
            Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                androidx.compose.material3.Icon(Icons.Filled.Smartphone, null, tint = c.accent)
                Spacer(Modifier.width(14.dp))
                Column(Modifier.weight(1f)) {
                    Text(d.model.ifBlank { "Phone" }, color = c.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    Text(
                        if (d.isThisDevice) "This phone" else "${d.system} · ${DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(d.lastActive))}",
                        color = c.sub, fontSize = 12.sp,
                    )
                }
                if (!d.isThisDevice) TextButton(onClick = DeviceSignOutAction(d, signOut)) { Text("Log out", color = c.danger) }
            }
        }
    }
    signOut.value?.let { id ->
        ConfirmDialog("Log out that device?", "It will need the password to log in again.", "Log out", true, c,
            onDismiss = { signOut.value = null }) { signOut.value = null; vm.signOutDevice(id) }
    }
}

@Composable
private fun ActivityPage(vm: SettingsViewModel, onBack: () -> Unit, onOpen: (String) -> Unit) {
    val c = colors()
    LaunchedEffect(Unit) { vm.loadActivity() }
    val tab = remember { mutableStateOf(ActivityTabs.first().first) }
    val confirmClear = remember { mutableStateOf(false) }
    Page("Your activity", onBack, vm) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            LazyRow(Modifier.weight(1f).padding(vertical = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp),
                content = ActivityTabListContent(c, tab))
            IconButton(onClick = ActivityPageClearConfirm(confirmClear)) { ActivityPageClearIcon(c)() }
        }
        val entries = vm.activity.filter { it.type == tab.value }
        if (entries.isEmpty()) Text("Nothing here yet.", Modifier.padding(20.dp), color = c.sub)
        else Section(null) {
            entries.forEachIndexed { i, entry ->
                if (i > 0) HorizontalDivider(Modifier.padding(start = 16.dp), color = c.line)
                Column(Modifier.fillMaxWidth().clickable(onClick = ActivityEntryOpen(vm, entry, onOpen)).padding(horizontal = 16.dp, vertical = 10.dp)) {
                    Text(entry.caption.ifBlank { "Reel by @${entry.owner}" }, color = c.text, fontSize = 14.sp, maxLines = 2)
                    Text("@${entry.owner} · ${DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(entry.time))}",
                        color = c.sub, fontSize = 12.sp)
                    if (entry.detail.isNotBlank()) Text(entry.detail, color = c.sub, fontSize = 12.sp, maxLines = 2)
                }
            }
        }
    }
    if (confirmClear.value) {
        ConfirmDialog("Clear this list?", "Only this phone's history of this kind is removed.", "Clear", true, c,
            onDismiss = { confirmClear.value = false }) { confirmClear.value = false; vm.clearActivity(tab.value) }
    }
}

@Composable
private fun WellbeingPage() {
    val c = colors()
    Wellbeing.version.intValue
    val minutes = listOf(15, 30, 45, 60, 90, 120, 180)
    Section(null) {
        Column(Modifier.padding(16.dp)) {
            Text("Today", color = c.sub, fontSize = 12.sp)
            Text(Wellbeing.minutes(Wellbeing.todaySeconds() / 60), color = c.text, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
            Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                Wellbeing.week().forEach { (day, secs) ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("${secs / 60}", color = c.text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                        Text(day.takeLast(2), color = c.sub, fontSize = 10.sp)
                    }
                }
            }
        }
    }
    Section("Break reminders") {
        SwitchRow(Icons.Filled.Timer, "Remind me to take a break", null, Wellbeing.breakOn) { Wellbeing.breakOn = it }
        if (Wellbeing.breakOn) MinutePicker(minutes, Wellbeing.breakMinutes, c) { Wellbeing.breakMinutes = it }
    }
    Section("Daily limit") {
        SwitchRow(Icons.Filled.HourglassBottom, "Daily time limit", null, Wellbeing.limitOn) { Wellbeing.limitOn = it }
        if (Wellbeing.limitOn) MinutePicker(minutes, Wellbeing.limitMinutes, c) { Wellbeing.limitMinutes = it }
    }
    Section("Salah") {
        Wellbeing.version.intValue
        SwitchRow(Icons.Filled.Mosque, "Pause at prayer times", "A reminder to stop for Salah", Wellbeing.prayerPause) { Wellbeing.prayerPause = it }
    }
    Section("Bedtime") {
        Wellbeing.version.intValue
        SwitchRow(Icons.Filled.Bedtime, "Bedtime reminder", null, Wellbeing.bedtimeOn) { Wellbeing.bedtimeOn = it }
        if (Wellbeing.bedtimeOn) Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 4.dp)) {
            TimeStepper("From", Wellbeing.bedFrom, Modifier.weight(1f)) { Wellbeing.bedFrom = it }
            TimeStepper("Until", Wellbeing.bedTo, Modifier.weight(1f)) { Wellbeing.bedTo = it }
        }
    }
}

@Composable
private fun MinutePicker(items: List<Int>, value: Int, c: SetColors, onPick: (Int) -> Unit) {
    LazyRow(
        Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 14.dp),
    ) {
        items(items.size) { index -> MinuteChip(items, value, c, onPick)(this, index) }
    }
}

@Composable
private fun StoragePage() {
    val c = colors()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val sizes = remember { mutableStateOf<AppCache.Sizes?>(null) }
    val busy = remember { mutableStateOf(false) }
    val cleared = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { sizes.value = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { measureStorageSizes(context) } }
    Section(null) { StorageSectionContent(c, sizes, AppCache::format, scope, busy, context, cleared).Content() }
}

@Composable
private fun GroupsPage() {
    val c = colors()
    val chatVm: ChatSettingsViewModel = hiltViewModel()
    LaunchedEffect(Unit) { chatVm.load() }
    Section(null) {
        SwitchRow(Icons.Filled.Groups, "Group notifications", "Pop-ups for new messages in your groups",
            com.solnerix.app.util.ChatPrefs.groupNotifications.value, GroupNotificationsToggle)
        HorizontalDivider(Modifier.padding(start = 64.dp), color = c.line)
        SetRow(Icons.Filled.AddCircle, "New group", onClick = NewGroupAction)
    }
    val groups = chatVm.groups
    Section("Your groups") {
        when {
            groups == null -> Text("Loading…", Modifier.padding(16.dp), color = c.sub)
            groups.isEmpty() -> Text("You're not in any group yet.", Modifier.padding(16.dp), color = c.sub)
            else -> groups.forEach { g -> SetRow(Icons.Filled.Public, g.name, "${g.members.size} members", onClick = GroupInfoAction(g)) }
        }
    }
}

@Composable
private fun DonatePage(vm: SettingsViewModel) {
    val c = colors()
    val context = LocalContext.current
    val amount = remember { mutableStateOf("101") }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Support SolneRix", color = c.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text("Your gift keeps the app free and ad-light. Pay with any UPI app.", color = c.sub, fontSize = 13.sp)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), content = DonateAmountsRow(c, amount))
        OutlinedTextField(
            amount.value, AmountDigitsFilter(amount), Modifier.fillMaxWidth(), singleLine = true,
            label = { Text("Amount (₹)", color = c.sub) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        Button(
            onClick = PayWithUpi(vm, context, amount), modifier = Modifier.fillMaxWidth().height(48.dp),
            colors = ButtonDefaults.buttonColors(containerColor = c.accent),
        ) { DonatePayLabel(amount)(this) }
    }
}

/** The app language: search, the languages on this phone, suggestions and every language. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LanguagePage(vm: SettingsViewModel, onBack: () -> Unit) {
    val c = colors()
    val context = LocalContext.current
    DisposableEffect(Unit, effect = LanguagePageWatch)
    val query = remember { mutableStateOf("") }
    val sheetFor = remember { mutableStateOf<Lang.Language?>(null) }
    val removing = remember { mutableStateOf<Lang.Language?>(null) }
    val pickRegion = remember { mutableStateOf(false) }
    val all = Lang.languages
    val current = Lang.code
    val tap: (Lang.Language) -> Unit = { sheetFor.value = it }
    val onPhone = all.filter { Lang.state(it.code) == Lang.State.BuiltIn || Lang.state(it.code) == Lang.State.Downloaded }
    val home = Lang.homeCountry(context)
    val suggested = (listOfNotNull(Lang.deviceLanguage()) + Lang.countries[home]?.languages.orEmpty())
        .distinct().mapNotNull { Lang.language(it) }.filter { it !in onPhone }

    Page("Language", onBack, vm) {
        SetRow(Icons.Filled.Public, "App language", Lang.current.native, onClick = LanguagePageCurrentSheet(sheetFor))
        SetRow(Icons.Filled.Public, "Region", Lang.countries[home]?.let { "${it.flag} ${it.name}" } ?: home, onClick = LanguagePageOpenRegion(pickRegion))
        OutlinedTextField(
            value = query.value, onValueChange = LanguagePageQueryChange(query),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), singleLine = true,
            placeholder = { LanguagePageSearchHint(all, c)() },
            leadingIcon = { LanguagePageSearchIcon(c)() },
            trailingIcon = { LanguagePageClearButton(query, c)() },
        )
        val q = query.value.trim().lowercase()
        if (q.isNotEmpty()) {
            val hits = all.filter { it.name.lowercase().contains(q) || it.native.lowercase().contains(q) || it.code == q }
            Section("Results") { LanguagePageHitsList(hits, current, tap)(this) }
            return@Page
        }
        Section("On this phone") { LanguagePageOnPhoneList(onPhone, current, tap, removing)(this) }
        if (suggested.isNotEmpty()) Section("Suggested") { LanguagePageSuggestedList(suggested, current, tap)(this) }
        Section("All languages") { LanguagePageAllList(all, current, tap)(this) }
    }

    sheetFor.value?.let { lang ->
        val state = Lang.state(lang.code)
        ModalBottomSheet(onDismissRequest = { sheetFor.value = null }, containerColor = c.card) {
            Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 28.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(lang.native, color = c.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text(lang.name, color = c.sub, fontSize = 13.sp)
                val download = Lang.downloads[lang.code]
                when (state) {
                    Lang.State.BuiltIn, Lang.State.Downloaded -> Button(
                        onClick = { if (Lang.choose(context, lang.code)) sheetFor.value = null else vm.showToast("Couldn't open that language") },
                        enabled = lang.code != current, modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = c.accent),
                    ) { Text(if (lang.code == current) "In use" else "Use ${lang.native}", fontWeight = FontWeight.Bold) }
                    Lang.State.Available -> Button(onClick = { Lang.download(lang.code) }, modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = c.accent)) {
                        Text("Download (${Lang.size(Lang.packs[lang.code]?.bytes ?: 0L)})", fontWeight = FontWeight.Bold)
                    }
                    Lang.State.Downloading -> Text("Downloading… ${((download?.fraction ?: 0f) * 100).toInt()}%", color = c.accent)
                    Lang.State.Preparing, Lang.State.Requested -> Text("We're preparing this language. We'll tell you when it's ready.", color = c.sub)
                    Lang.State.NotReady -> Button(
                        onClick = { if (Lang.request(lang.code)) vm.showToast("Requested") else vm.showToast("Log in to ask for a language") },
                        modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = c.accent),
                    ) { Text("Ask for ${lang.name}", fontWeight = FontWeight.Bold) }
                }
                Lang.failures[lang.code]?.let { Text(it, color = c.danger, fontSize = 12.sp) }
            }
        }
    }
    removing.value?.let { lang ->
        ConfirmDialog("Remove ${lang.name}?", "You can download it again later.", "Remove", true, c,
            onDismiss = { removing.value = null }) { removing.value = null; Lang.delete(context, lang.code) }
    }
    if (pickRegion.value) {
        ModalBottomSheet(onDismissRequest = { pickRegion.value = false }, containerColor = c.card) {
            androidx.compose.foundation.lazy.LazyColumn(Modifier.padding(bottom = 24.dp)) {
                items(Lang.countries.values.sortedBy { it.name }.size) { i ->
                    val country = Lang.countries.values.sortedBy { it.name }[i]
                    Text(
                        "${country.flag}  ${country.name}",
                        Modifier.fillMaxWidth().clickable { Lang.setHomeCountry(context, country.code); pickRegion.value = false }
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        color = if (country.code == home) c.accent else c.text, fontSize = 15.sp,
                    )
                }
            }
        }
    }
}

/** How chats look and type: bubble colour, text size, wallpaper, Enter key, quick replies and sounds. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ChatLookPage(vm: SettingsViewModel, onOpen: (String) -> Unit) {
    val c = colors()
    val chatVm: ChatSettingsViewModel = hiltViewModel()
    val dark = com.solnerix.app.util.AppTheme.isDarkMode.value
    val newReply = remember { mutableStateOf("") }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) chatVm.useWallpaperPhoto(uri, WallpaperPickerResult(vm))
    }
    Section("Bubble colour") {
        FlowRow(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ChatPrefs.bubbles.forEach { (id, label) -> Chip(label, ChatPrefs.bubble.value == id, SetBubbleAction(id)) }
        }
    }
    Section("Text size") {
        Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("Small", "Medium", "Large", "Huge").forEachIndexed { i, label -> Chip(label, ChatPrefs.textSize.value == i, SetTextSizeAction(i)) }
        }
    }
    Section("Wallpaper") {
        LazyRow(Modifier.padding(vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(10.dp),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp)) {
            item { WallTile("Gallery", false, Modifier.background(c.soft), LaunchWallpaperPickerAction(picker)) }
            ChatPrefs.wallpaperPhoto.value?.let { photo ->
                item { WallTile("Photo", ChatPrefs.wallpaper.value == "photo", Modifier.background(c.soft), SetPhotoWallpaperAction(photo)) }
            }
            items(ChatPrefs.wallpapers.size) { i ->
                val (id, label) = ChatPrefs.wallpapers[i]
                val (top, bottom) = ChatPrefs.wallpaperColors(dark, id)
                WallTile(label, ChatPrefs.wallpaper.value == id, Modifier.background(Brush.verticalGradient(listOf(top, bottom))), SetWallpaperAction(id))
            }
        }
    }
    Section("Typing") { InputSection(c, newReply) }
    Section("Sounds") { ChatSettingsPageSwitchesSection(c, onOpen) }
}
