/*
 * Renders the info screen for one group id, backed by a Hilt-provided GroupsViewModel. The screen
 * starts vm.watch(groupId) and then reads vm.group, vm.groupLoaded, vm.memberPhotos, vm.friends,
 * vm.busy and vm.toast while the view model fills them in. GroupInfoScreen creates the
 * MutableState flags for the edit dialog, the add dialog, the clear, exit and remove
 * confirmations, the open member menu and the member search. It hands them down to rows and
 * dialogs, which flip them to open or close overlays. Member actions call the view model directly
 * (setAdmin, remove, saveInfo, addMembers, setPhoto). Clearing, leaving, muting and permissions go
 * through small callable objects built around the view model or the relevant state. The shared
 * rows read LocalChatPalette, which GroupInfoScreen provides from chatScreenPalette().
 */
package com.solnerix.app.presentation.chat.screen

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.i18n.Text
import com.solnerix.app.navigation.ChatContactHolder
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.chat.component.LocalChatPalette
import com.solnerix.app.presentation.chat.component.chatScreenPalette
import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel
import com.solnerix.app.presentation.profile.screen.cleanHandle
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.ProfileImage

/**
 * Group info: photo, name and description, mute and wallpaper, admin settings, members (with
 * admin and remove actions for admins), add members, clear chat and exit.
 */
@Composable
fun GroupInfoScreen(
    groupId: String,
    onBack: () -> Unit,
    vm: GroupsViewModel = hiltViewModel(),
) {
    val palette = chatScreenPalette()
    // These flags use remember rather than rememberSaveable. They survive recomposition, but open
    // dialogs and the search text are lost when the activity is recreated.
    val editInfo = remember { mutableStateOf(false) }
    val showAdd = remember { mutableStateOf(false) }
    val confirmClear = remember { mutableStateOf(false) }
    val confirmExit = remember { mutableStateOf(false) }
    // confirmRemove holds the username waiting for removal, and null means no dialog is open.
    // memberFor holds the username whose row menu is open. Because memberFor is a single value
    // shared by every MemberRow, at most one member menu is open at a time.
    val confirmRemove = remember { mutableStateOf<String?>(null) }
    val memberFor = remember { mutableStateOf<String?>(null) }
    val memberQuery = remember { mutableStateOf("") }
    // The effect is keyed on groupId, so it runs once per id and restarts if the same screen is
    // shown for another group. Its coroutine is cancelled when the screen leaves composition.
    LaunchedEffect(groupId) { vm.watch(groupId) }
    // The launcher uses the GetContent contract. A cancelled pick delivers a null uri, which is
    // ignored. The launcher is handed to PickPhotoAction, so the MIME type is supplied wherever
    // that object launches it.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) vm.setPhoto(uri)
    }
    // chat and me are read once per composition and passed down. Every branch below depends on
    // whether chat is null.
    val chat = vm.group
    val me = vm.myUsername

    CompositionLocalProvider(LocalChatPalette provides palette) {
        Box(Modifier.fillMaxSize().background(palette.background)) {
            Column(Modifier.fillMaxSize()) {
                GroupInfoHeader(onBack, palette, chat, me, editInfo)()
                // There are three states. If no group has been loaded yet, a spinner shows. If
                // loading finished with no group, the unavailable message shows. Otherwise the
                // list shows. The first branch must stay ahead of the plain null check, or a slow
                // load would briefly show the unavailable text.
                when {
                    chat == null && !vm.groupLoaded -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = palette.accent)
                    }
                    chat == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text("This group is no longer available", color = palette.subtext)
                    }
                    else -> LazyColumn(Modifier.fillMaxSize()) {
                        // Section keys are fixed strings, and none of them starts with "m_".
                        // Member keys always do, so a username can never collide with a section
                        // key. LazyColumn rejects repeated keys, so chat.members must not contain
                        // the same username twice.
                        item(key = "head") { GroupHead(chat, me, palette, PickPhotoAction(chat, me, photoPicker)) }
                        item(key = "about") { GroupInfoCardItem(chat.canEdit(me), ShowEditInfo(editInfo), chat, palette, me)(this) }
                        item(key = "mute") { with(GroupMuteItem(chat, SetMuted(vm), palette)) { Content() } }
                        // The permissions section requires isAdmin(me). The add-members row
                        // further down checks canEdit(me) instead, so the two sections are gated
                        // separately.
                        if (chat.isAdmin(me)) {
                            item(key = "perms") {
                                with(GroupPermissionsItem(chat, SetPermissionsFirst(vm), palette, SetPermissionsSecond(vm))) { Content() }
                            }
                        }
                        // The title counts every member, not just the ones that pass the search
                        // filter below.
                        item(key = "members_title") { SectionTitle("${chat.members.size} members") }
                        item(key = "members_search") {
                            // The search field only updates memberQuery. Filtering happens when
                            // the list is rebuilt on the next composition. The decoration box
                            // receives the current query so it can draw the placeholder when the
                            // field is empty.
                            BasicTextField(
                                value = memberQuery.value,
                                onValueChange = SetMemberQuery(memberQuery),
                                singleLine = true,
                                textStyle = TextStyle(color = palette.text, fontSize = 14.sp),
                                cursorBrush = SolidColor(palette.accent),
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).clip(RoundedCornerShape(12.dp))
                                    .background(palette.surface).padding(12.dp),
                                decorationBox = { inner -> MemberSearchPlaceholder(memberQuery.value, palette).Content(inner) },
                            )
                        }
                        if (chat.canEdit(me)) {
                            item(key = "add") {
                                LinkRow(Icons.Filled.PersonAdd, "Add members", null, onClick = InvokeOnAdd(ShowAddMember(showAdd)))
                            }
                        }
                        // A blank query shows everyone. Otherwise a member stays when the query
                        // appears, ignoring case, in either the display name from nameOf or the
                        // raw username. For example, "an" keeps a member named "Banner" and also
                        // one whose username is "xan_9".
                        val shown = chat.members.filter {
                            memberQuery.value.isBlank() || chat.nameOf(it).contains(memberQuery.value, ignoreCase = true) ||
                                it.contains(memberQuery.value, ignoreCase = true)
                        }
                        // Each member's photo is looked up in vm.memberPhotos, and a missing entry
                        // passes null to MemberRow.
                        items(shown, key = { "m_$it" }) { user ->
                            MemberRow(chat, user, me, vm.memberPhotos[user], palette, memberFor, confirmRemove, vm)
                        }
                        item(key = "end") {
                            GroupInfoContentItem(palette, ShowClearConfirm(confirmClear), chat, me, ShowExitConfirm(confirmExit))(this)
                        }
                    }
                }
            }
            // The toast is drawn over the bottom of the whole Box, on top of the list, for as long
            // as vm.toast is non-null. Nothing on this screen clears it.
            vm.toast?.let {
                Text(it, color = Color.White, fontSize = 13.sp,
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 40.dp).clip(RoundedCornerShape(20.dp))
                        .background(Color(0xE6151B18)).padding(horizontal = 16.dp, vertical = 10.dp))
            }
        }
        // The dialogs sit outside the Box but inside the palette provider, so they read the same
        // LocalChatPalette. The edit and add dialogs also need a non-null chat and stay hidden
        // without one, even if their flag is set.
        if (editInfo.value && chat != null) EditInfoDialog(chat, palette, editInfo, vm)
        if (showAdd.value && chat != null) AddMembersDialog(chat, palette, showAdd, vm)
        // The confirm and cancel buttons both receive vm or confirmClear, so closing the dialog
        // means resetting this flag.
        if (confirmClear.value) {
            AlertDialog(
                onDismissRequest = ClearDialogDismiss(confirmClear),
                title = { Text("Clear this chat?", color = palette.text, fontWeight = FontWeight.Bold) },
                text = { Text("Messages are cleared for you only.", color = palette.subtext) },
                confirmButton = { ClearChatButton(vm, confirmClear, palette)() },
                dismissButton = { CancelClearButton(confirmClear, palette)() },
                containerColor = palette.surface,
            )
        }
        // Unlike edit and add, this dialog does not check chat for null. ExitGroupTitle receives
        // the nullable chat directly.
        if (confirmExit.value) {
            AlertDialog(
                onDismissRequest = ClearConfirmExitAction(confirmExit),
                title = { ExitGroupTitle(chat, palette)() },
                text = { ExitGroupWarning(palette)() },
                confirmButton = { TextButton(onClick = LeaveGroupAction(vm, confirmExit)) { ExitGroupLabel(palette)(this) } },
                dismissButton = { CancelExitButton(confirmExit, palette)() },
                containerColor = palette.surface,
            )
        }
        // A non-null username opens the dialog. Confirm calls vm.remove for that user and then
        // sets the state back to null. Dismissing or cancelling clears it without removing anyone.
        confirmRemove.value?.let { user ->
            AlertDialog(
                onDismissRequest = ClearConfirmRemoveAction(confirmRemove),
                title = { RemoveTitle(chat, user, palette)() },
                text = { RemoveSubtext(palette)() },
                confirmButton = {
                    TextButton(onClick = { vm.remove(user); confirmRemove.value = null }) {
                        Text("Remove", color = palette.danger, fontWeight = FontWeight.SemiBold)
                    }
                },
                dismissButton = { RemoveButton(confirmRemove, palette)() },
                containerColor = palette.surface,
            )
        }
    }
}

@Composable
private fun GroupHead(chat: GroupChat, me: String, palette: ChatPalette, onPhoto: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The avatar is tappable only when canEdit(me). The camera badge appears under the same
        // condition, so anyone else sees a plain avatar with no photo action.
        Box(Modifier.clickable(enabled = chat.canEdit(me), onClick = GroupInfoPhotoAction(onPhoto))) {
            GroupAvatar(chat.photoUri, 104)
            if (chat.canEdit(me)) {
                Box(
                    Modifier.align(Alignment.BottomEnd).size(32.dp).clip(CircleShape).background(palette.accent),
                    contentAlignment = Alignment.Center,
                ) { Icon(Icons.Filled.CameraAlt, "Change photo", tint = Color.White, modifier = Modifier.size(18.dp)) }
            }
        }
        Spacer(Modifier.height(12.dp))
        Text(chat.name, color = palette.text, fontSize = 22.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Text("Group · ${chat.members.size} members", color = palette.subtext, fontSize = 13.sp)
    }
}

@Composable
private fun MemberRow(
    chat: GroupChat,
    user: String,
    me: String,
    photo: String?,
    palette: ChatPalette,
    memberFor: MutableState<String?>,
    confirmRemove: MutableState<String?>,
    vm: GroupsViewModel,
) {
    // Your own row is labelled "You". Every other member shows the group's display name for them.
    val name = if (user == me) "You" else chat.nameOf(user)
    Box {
        Row(
            Modifier.fillMaxWidth().clickable(enabled = user != me, onClick = MemberClickAction(SetMemberFor(memberFor), user))
                .padding(horizontal = 16.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ProfileImage(photo, name, Modifier.size(44.dp).clip(CircleShape))
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(name, color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                Text("@${user.cleanHandle()}", color = palette.subtext, fontSize = 12.sp)
            }
            // The Admin badge reflects the listed member's own role, not the viewer's.
            if (chat.isAdmin(user)) {
                Text("Admin", color = palette.accent, fontSize = 11.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(palette.accent.copy(alpha = 0.12f))
                        .padding(horizontal = 8.dp, vertical = 3.dp))
            }
        }
        // The menu is expanded only while memberFor equals this row's user. Dismissing it sets
        // memberFor back to null, which closes whichever menu was open.
        DropdownMenu(expanded = memberFor.value == user, onDismissRequest = { memberFor.value = null }) {
            // The menu closes first, then ChatContactHolder gets the username, display name and
            // photo, and only then is navigate called. If AppNavigator.controller is null, the
            // holder is still written but no navigation happens.
            DropdownMenuItem(text = { Text("Message $name") }, onClick = {
                memberFor.value = null
                ChatContactHolder.username = user
                ChatContactHolder.name = chat.nameOf(user)
                ChatContactHolder.photoUri = photo
                AppNavigator.controller?.navigate("chat_conversation")
            })
            // Admin entries appear only when the viewer is an admin. Which role entry shows
            // depends on whether the listed member is an admin.
            if (chat.isAdmin(me)) {
                // This closes the menu before calling vm.setAdmin, so the menu does not stay open
                // while the change is in progress.
                val onAdmin: (Boolean) -> Unit = { admin -> memberFor.value = null; vm.setAdmin(user, admin) }
                if (chat.isAdmin(user)) {
                    DropdownMenuItem(text = { Text("Dismiss as admin") }, onClick = SetAdminFalseAction(onAdmin))
                } else {
                    DropdownMenuItem(text = { Text("Make group admin") }, onClick = SetAdminTrueAction(onAdmin))
                }
                // Remove does not act immediately. It closes the menu and sets confirmRemove, and
                // the confirmation dialog in GroupInfoScreen performs the removal.
                DropdownMenuItem(
                    text = { Text("Remove $name", color = palette.danger) },
                    onClick = { memberFor.value = null; confirmRemove.value = user },
                )
            }
        }
    }
}

@Composable
private fun EditInfoDialog(chat: GroupChat, palette: ChatPalette, editInfo: MutableState<Boolean>, vm: GroupsViewModel) {
    // Both fields are seeded once from the group by remember with no key. Changes to the group
    // while the dialog is open do not overwrite what the user has typed.
    val name = remember { mutableStateOf(chat.name) }
    val desc = remember { mutableStateOf(chat.description) }
    AlertDialog(
        onDismissRequest = { editInfo.value = false },
        title = { Text("Edit group info", color = palette.text, fontWeight = FontWeight.Bold) },
        text = {
            Column {
                // The name field is limited to one line. Save stays disabled while the name is
                // empty or only whitespace.
                OutlinedTextField(name.value, EditInfoNameFilter(name), label = { Text("Name") }, singleLine = true)
                Spacer(Modifier.height(8.dp))
                // The description field may show up to four lines before it scrolls.
                OutlinedTextField(desc.value, EditInfoDescriptionFilter(desc), label = { Text("Description") }, maxLines = 4)
            }
        },
        confirmButton = {
            TextButton(
                onClick = EditInfoSaveAction(name, desc) { n, d -> vm.saveInfo(n, d); editInfo.value = false },
                enabled = name.value.isNotBlank(),
            ) { EditInfoDialogSaveLabel(palette)(this) }
        },
        dismissButton = { TextButton(onClick = { editInfo.value = false }) { EditInfoDialogCancelLabel(palette)(this) } },
        containerColor = palette.surface,
    )
}

@Composable
private fun AddMembersDialog(chat: GroupChat, palette: ChatPalette, showAdd: MutableState<Boolean>, vm: GroupsViewModel) {
    // picked holds the friends ticked so far. It lives only as long as this dialog's composition,
    // so reopening the dialog starts with nothing ticked.
    val picked = remember { mutableStateListOf<com.solnerix.app.data.session.GroupFriend>() }
    val query = remember { mutableStateOf("") }
    // vm.loadFriends runs each time the dialog enters composition, not just once for the screen.
    LaunchedEffect(Unit) { vm.loadFriends() }
    // A group holds up to 256 people.
    val room = (256 - chat.members.size).coerceAtLeast(0)
    // room is the number of free places, floored at 0. With 250 members room is 6, and with 300
    // members it is 0. It is passed to the list content together with picked.
    Dialog(onDismissRequest = { showAdd.value = false }) {
        Surface(shape = RoundedCornerShape(20.dp), color = palette.surface) {
            Column(Modifier.padding(vertical = 16.dp)) {
                Text("Add members", color = palette.text, fontWeight = FontWeight.Bold, fontSize = 17.sp, modifier = Modifier.padding(horizontal = 20.dp))
                BasicTextField(
                    value = query.value,
                    onValueChange = AddMembersQueryChanged(query),
                    singleLine = true,
                    textStyle = TextStyle(color = palette.text, fontSize = 15.sp),
                    cursorBrush = SolidColor(palette.accent),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
                    decorationBox = { inner -> AddMembersSearchHint(palette, query)(inner) },
                )
                val friends = vm.friends
                // A null friends list is treated as still loading and shows a spinner. A non-null
                // empty list counts as loaded.
                if (friends == null) {
                    Box(Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = palette.accent) }
                } else {
                    // Current members are dropped first. The rest are kept when the query appears,
                    // ignoring case, in the friend's name or username, and a blank query keeps
                    // them all.
                    val shown = friends.filter { !chat.isMember(it.username) }.filter {
                        query.value.isBlank() || it.name.contains(query.value, true) || it.username.contains(query.value, true)
                    }
                    // The empty notice is shown as well as the LazyColumn, which is still composed
                    // with an empty list.
                    if (shown.isEmpty()) Text("No friends to add", color = palette.subtext, modifier = Modifier.padding(20.dp))
                    // The list grows with its content but stops at 380dp, so a long friend list
                    // scrolls inside the dialog.
                    LazyColumn(Modifier.heightIn(max = 380.dp), content = AddMembersListContent(shown, picked, room))
                }
                Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = { showAdd.value = false }) { Text("Cancel", color = palette.subtext) }
                    // Add needs at least one pick and must not be busy. The dialog closes only
                    // through the callback given to vm.addMembers, not at the moment of the tap.
                    Button(
                        onClick = AddMembersConfirmAction(picked) { list -> vm.addMembers(list) { showAdd.value = false } },
                        enabled = picked.isNotEmpty() && !vm.busy,
                        colors = ButtonDefaults.buttonColors(containerColor = palette.accent),
                    ) { AddMembersButtonLabel(vm.busy, picked)(this) }
                }
            }
        }
    }
}

/** A rounded card that groups rows. */
@Composable
internal fun InfoCard(content: @Composable ColumnScope.() -> Unit) {
    val palette = LocalChatPalette.current
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).clip(RoundedCornerShape(16.dp)).background(palette.surface),
        content = content,
    )
}

/** A tappable row: icon, title, optional subtitle and an arrow; red when [danger]. */
@Composable
internal fun LinkRow(icon: ImageVector, title: String, subtitle: String?, danger: Boolean = false, onClick: () -> Unit) {
    val palette = LocalChatPalette.current
    val tint = if (danger) palette.danger else palette.text
    // The whole row handles the click, not just the arrow.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = if (danger) palette.danger else palette.subtext)
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = tint, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            if (subtitle != null) Text(subtitle, color = palette.subtext, fontSize = 12.sp)
        }
        // Danger rows drop the trailing arrow and use the danger tint for both the icon and the
        // title.
        if (!danger) Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = palette.subtext)
    }
}

/** A row with a switch. */
@Composable
internal fun ToggleRow(icon: ImageVector, title: String, subtitle: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    val palette = LocalChatPalette.current
    // Tapping the row sends !checked, and the Switch sends its own new value. Both go through
    // onChange, so the caller must update checked for either to take visible effect.
    Row(Modifier.fillMaxWidth().clickable { onChange(!checked) }.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = palette.subtext)
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = palette.subtext, fontSize = 12.sp)
        }
        Switch(checked, onChange, colors = SwitchDefaults.colors(checkedTrackColor = palette.accent))
    }
}

/** A setting between all members and admins only; [checked] is "only admins". */
@Composable
internal fun ChoiceRow(icon: ImageVector, title: String, value: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    val palette = LocalChatPalette.current
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, tint = palette.subtext)
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                Text(title, color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                Text(value, color = palette.subtext, fontSize = 12.sp)
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Tapping the radio that is already selected still calls onChange with the current
            // value.
            RadioButton(selected = !checked, onClick = { onChange(false) })
            Text("All members", color = palette.text, fontSize = 13.sp)
            Spacer(Modifier.width(12.dp))
            RadioButton(selected = checked, onClick = { onChange(true) })
            Text("Only admins", color = palette.text, fontSize = 13.sp)
        }
    }
}

@Composable
internal fun SectionTitle(text: String) {
    Text(text, color = LocalChatPalette.current.accent, fontSize = 13.sp, fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(start = 20.dp, top = 16.dp, bottom = 6.dp))
}

@Composable
internal fun BackIconContent(palette: ChatPalette) {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = palette.text)
}

@Composable
internal fun EditIconContent(palette: ChatPalette) {
    Icon(Icons.Filled.Edit, "Edit group info", tint = palette.text)
}

/**
 * A callable object that sets the given flag to true. When given GroupInfoScreen's editInfo state,
 * it opens EditInfoDialog as long as a group is loaded.
 */
internal class EditInfoClick(private val editInfo: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        editInfo.value = true
    }
}
