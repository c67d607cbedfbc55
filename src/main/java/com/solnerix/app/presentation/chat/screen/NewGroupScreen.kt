/*
 * Builds a two-step Compose flow for creating a group chat, keeping all of its working state in
 * remembered locals inside NewGroupScreen and reading friends, busy and toast from
 * GroupsViewModel. In step 1 the user picks friends from model.friends, which the search query
 * narrows, into the picked list. In step 2 the user adds a name, an optional description and
 * photo, and the admins-only setting. One floating button moves from step 1 to step 2 and then
 * calls model.create with the collected values. Field and SmallAvatar read their colors from
 * LocalChatPalette, which the screen provides around its whole layout.
 */
package com.solnerix.app.presentation.chat.screen

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.LocalChatPalette
import com.solnerix.app.presentation.chat.component.DarkChatPalette
import com.solnerix.app.presentation.chat.component.LightChatPalette
import com.solnerix.app.data.session.Moderation
import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel
import com.solnerix.app.presentation.profile.screen.cleanHandle
import com.solnerix.app.util.AppTheme
import com.solnerix.app.util.avatarModel

/**
 * Two-step "New group" flow:
 *  1. Pick friends from the mutual-follow pool, searchable chips for selection.
 *  2. Name the group (+ optional photo & description) and create it.
 */
@Composable
fun NewGroupScreen(
    onBack: () -> Unit,
    onCreated: (String) -> Unit,
    model: GroupsViewModel = hiltViewModel(),
) {
    // The palette is picked from AppTheme.isDarkMode on every recomposition. It is then provided
    // through LocalChatPalette below, so Field and SmallAvatar get the same colors without taking
    // a parameter.
    val isDarkMode = AppTheme.isDarkMode.value
    val palette = if (isDarkMode) DarkChatPalette else LightChatPalette

    // Keying on Unit starts loadFriends once when the screen enters composition, not on each
    // recomposition. Until model.friends is non-null, the list area shows a spinner.
    LaunchedEffect(Unit) { model.loadFriends() }

    // step is only ever 1 or 2. These values use plain remember, so they are lost if the activity
    // is recreated or the screen leaves composition, and the user starts again at step 1.
    var step by remember { mutableIntStateOf(1) }
    // A snapshot state list, so each add or remove recomposes the chips, the row checkmarks, the
    // header count and the button label. Selection checks elsewhere compare entries by username.
    val picked = remember { mutableStateListOf<GroupFriend>() }
    var query by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var groupPhoto by remember { mutableStateOf<Uri?>(null) }
    var onlyAdmins by remember { mutableStateOf(false) }

    // GetContent returns null when the user cancels the picker. That case is ignored, so a photo
    // chosen earlier stays in place rather than being cleared.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) groupPhoto = uri
    }

    // The handler is enabled only on step 2, so system back returns to the friend list instead of
    // leaving the screen. On step 1 it is disabled, and back goes to whatever handler sits outside
    // this screen.
    BackHandler(step == 2) { step = 1 }

    // On step 1 the button needs at least one pick. On step 2 it needs a name that is not blank
    // and no request in flight. For example, a name of three spaces keeps it disabled, and it also
    // stays disabled while model.busy is true.
    val canCreate = if (step == 1) picked.isNotEmpty() else name.isNotBlank() && !model.busy

    CompositionLocalProvider(LocalChatPalette provides palette) {
        Box(Modifier.fillMaxSize().background(palette.background)) {
            Column(Modifier.fillMaxSize()) {
                // Header
                Surface(color = palette.header, shadowElevation = 3.dp) {
                    Row(Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 4.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        // This matches the BackHandler: on step 1 it calls onBack, and on step 2
                        // it goes back to step 1. The double braces are needed because the outer
                        // pair is the else block and the inner pair is the lambda it returns.
                        IconButton(onClick = if (step == 1) onBack else { { step = 1 } }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = palette.text)
                        }
                        Spacer(Modifier.width(6.dp))
                        // The count adds one for the creator, who is not in picked. For example, 3
                        // picked friends show as "4 participants".
                        Text(
                            if (step == 1) "New group"
                            else "New group · ${picked.size + 1} " + "participants",
                            color = palette.text, fontSize = 17.sp, fontWeight = FontWeight.Bold,
                        )
                    }
                }

                // Step 1 stacks, from top to bottom, the eligibility note, the search box, the
                // chip row for current picks, and the friend list.
                if (step == 1) {
                    // Eligibility note
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(palette.accent.copy(alpha = if (palette.isDark) 0.16f else 0.09f))
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.VerifiedUser, null, Modifier.size(20.dp), tint = palette.accent)
                        Spacer(Modifier.width(10.dp))
                        Text(
                            "Only friends who follow you back can be added, and only if they allow group invites.",
                            color = palette.text, fontSize = 12.5.sp, lineHeight = 17.sp,
                        )
                    }
                    // Search
                    Row(
                        Modifier.padding(horizontal = 16.dp).fillMaxWidth()
                            .clip(RoundedCornerShape(22.dp)).background(palette.surfaceAlt)
                            .padding(horizontal = 14.dp, vertical = 11.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.Search, null, Modifier.size(19.dp), tint = palette.subtext)
                        Spacer(Modifier.width(8.dp))
                        BasicTextField(
                            value = query, onValueChange = { query = it },
                            modifier = Modifier.weight(1f), singleLine = true,
                            textStyle = TextStyle(color = palette.text, fontSize = 15.sp),
                            cursorBrush = SolidColor(palette.accent),
                            decorationBox = { inner ->
                                if (query.isEmpty()) Text("Search friends", color = palette.subtext, fontSize = 15.sp)
                                inner()
                            },
                        )
                        // The clear icon appears only when there is text, and tapping it resets
                        // the query, which widens the list back to all friends.
                        if (query.isNotEmpty()) {
                            Icon(Icons.Filled.Close, "Clear", Modifier.size(18.dp).clickable { query = "" }, tint = palette.subtext)
                        }
                    }
                    // Selected chips
                    AnimatedVisibility(picked.isNotEmpty()) {
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Chips are keyed by username so removing one animates the right chip.
                            // Tapping a chip anywhere removes that friend.
                            itemsIndexed(picked, key = { _, f -> f.username }) { _, f ->
                                Row(
                                    Modifier.clip(RoundedCornerShape(50)).background(palette.accent)
                                        .clickable { picked.remove(f) }
                                        .padding(start = 6.dp, end = 10.dp, top = 5.dp, bottom = 5.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // The chip label falls back to the username when the display
                                    // name is blank, so a chip is never left empty.
                                    SmallAvatar(f.photoUri, 18)
                                    Spacer(Modifier.width(6.dp))
                                    Text(f.name.ifBlank { f.username }, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                    Spacer(Modifier.width(6.dp))
                                    Icon(Icons.Filled.Close, null, Modifier.size(13.dp), tint = Color.White)
                                }
                            }
                        }
                    }

                    // null means the friends are still loading, an empty list means no one can be
                    // added, and any other value is the list to filter and show.
                    when (val friends = model.friends) {
                        null -> Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(color = palette.accent)
                        }
                        else -> {
                            if (friends.isEmpty()) {
                                Column(
                                    Modifier.fillMaxWidth().padding(36.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    Box(
                                        Modifier.size(78.dp).clip(CircleShape)
                                            .background(Brush.linearGradient(listOf(Color(0xFF0F766E), Color(0xFF2ECC71)))),
                                        contentAlignment = Alignment.Center,
                                    ) { Icon(Icons.Filled.Groups, null, Modifier.size(38.dp), tint = Color.White) }
                                    Spacer(Modifier.height(14.dp))
                                    Text("No friends to add yet", color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                    Spacer(Modifier.height(4.dp))
                                    Text(
                                        "When you and someone follow each other, you can put them in a group.",
                                        color = palette.subtext, fontSize = 13.sp, textAlign = TextAlign.Center,
                                    )
                                }
                            } else {
                                // The query is trimmed and one leading "@" is removed, so typing
                                // "@ann" matches the username "ann". A blank query keeps every
                                // friend. Otherwise the match is a case-insensitive substring of
                                // either the name or the raw username.
                                val q = query.trim().removePrefix("@")
                                val filtered = friends.filter {
                                    q.isBlank() || it.name.contains(q, ignoreCase = true) || it.username.contains(q, ignoreCase = true)
                                }
                                LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 96.dp)) {
                                    // Rows are keyed by username so items keep their identity as the
                                    // filter narrows or widens.
                                    items(filtered, key = { it.username }) { friend ->
                                        val isSel = picked.any { it.username == friend.username }
                                        // Tapping a row toggles that friend in picked. Selected
                                        // rows get an accent tint that is stronger in dark mode
                                        // (alpha 0.20 against 0.09).
                                        Row(
                                            Modifier.fillMaxWidth()
                                                .clickable { if (isSel) picked.remove(friend) else picked.add(friend) }
                                                .background(if (isSel) palette.accent.copy(alpha = if (palette.isDark) 0.20f else 0.09f) else Color.Transparent)
                                                .padding(horizontal = 16.dp, vertical = 12.dp),
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            SmallAvatar(friend.photoUri, 42)
                                            Spacer(Modifier.width(12.dp))
                                            Column(Modifier.weight(1f)) {
                                                Row(verticalAlignment = Alignment.CenterVertically) {
                                                    Text(friend.name, color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                                    // A check mark follows the name only when
                                                    // Moderation.verifiedTypeOf returns a non-null value
                                                    // for the username.
                                                    if (Moderation.verifiedTypeOf(friend.username) != null) { Spacer(Modifier.width(4.dp))
                                                        Text("✓", color = palette.accent, fontSize = 11.sp, fontWeight = FontWeight.Bold) }
                                                }
                                                Spacer(Modifier.height(2.dp))
                                                // The second line shows "@" plus the cleaned handle
                                                // when a username exists and the name otherwise,
                                                // always followed by " · Mutual follow".
                                                Text(
                                                    (if (friend.username.isNotBlank()) "@${friend.username.cleanHandle()}" else friend.name) + " · Mutual follow",
                                                    color = palette.subtext, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                                                )
                                            }
                                            Spacer(Modifier.width(8.dp))
                                            // A 24dp selection circle: filled with a white check
                                            // when the friend is selected, and only outlined in
                                            // the subtext color when not.
                                            Box(
                                                Modifier.size(24.dp).clip(CircleShape)
                                                    .background(if (isSel) palette.accent else Color.Transparent)
                                                    .border(1.5.dp, if (isSel) palette.accent else palette.subtext, CircleShape),
                                                contentAlignment = Alignment.Center,
                                            ) { if (isSel) Icon(Icons.Filled.Check, null, Modifier.size(13.dp), tint = Color.White) }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // ── Step 2: details ──
                    Column(
                        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Photo
                        Box(
                            Modifier.size(108.dp).clip(CircleShape)
                                .background(
                                    if (groupPhoto == null) Brush.linearGradient(listOf(Color(0xFF0F766E), Color(0xFF2ECC71)))
                                    else SolidColor(palette.surfaceAlt),
                                )
                                .clickable { photoPicker.launch("image/*") },
                            contentAlignment = Alignment.Center,
                        ) {
                            // Once a photo is chosen it is loaded from its Uri and cropped to fill
                            // the circle. Before that, a camera icon sits on the gradient.
                            if (groupPhoto != null) {
                                AsyncImage(model = groupPhoto, contentDescription = "Group photo", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                            } else {
                                Icon(Icons.Filled.AddAPhoto, "Add group photo", Modifier.size(38.dp), tint = Color.White)
                            }
                        }
                        // This label opens the same picker as the circle and switches to "Change
                        // photo" once a photo is set.
                        Text(
                            if (groupPhoto == null) "Add photo" else "Change photo",
                            color = palette.accent, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(top = 8.dp).clickable { photoPicker.launch("image/*") },
                        )
                        Spacer(Modifier.height(18.dp))
                        // Any edit that would go past 60 characters is rejected whole, not cut
                        // short. So pasting text that would make the name 61 characters long
                        // leaves the old name unchanged. The counter shows the current length, for
                        // example "12/60". The description has no such limit here.
                        Field(name, { if (it.length <= 60) name = it }, "Group name (required)", counter = "${name.length}/60", singleLine = true)
                        Spacer(Modifier.height(12.dp))
                        Field(description, { description = it }, "Description (optional)", counter = null, singleLine = false)
                        Spacer(Modifier.height(14.dp))
                        // Only admins can send
                        Row(
                            Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(palette.surface)
                                .clickable { onlyAdmins = !onlyAdmins }.padding(horizontal = 14.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(Icons.Filled.Campaign, null, tint = palette.accent)
                            Spacer(Modifier.width(12.dp))
                            Column(Modifier.weight(1f)) {
                                Text("Only admins can send messages", color = palette.text, fontSize = 14.5.sp, fontWeight = FontWeight.SemiBold)
                                Text("Good for announcements. You can change it later.", color = palette.subtext, fontSize = 12.sp)
                            }
                            // The switch and the tap on the whole row both flip the same
                            // onlyAdmins state, so either way of changing it stays in sync.
                            Switch(
                                checked = onlyAdmins,
                                onCheckedChange = { onlyAdmins = it },
                                colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = palette.accent),
                            )
                        }
                        Spacer(Modifier.height(18.dp))
                        // As in the header, the member count adds one for the creator: 5 picked
                        // shows "MEMBERS · 6".
                        Text("MEMBERS · ${picked.size + 1}", modifier = Modifier.fillMaxWidth(), color = palette.subtext, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(8.dp))
                        Box(Modifier.fillMaxWidth().height(44.dp)) {
                            // At most 8 avatars are drawn, each moved 30dp to the right of the one
                            // before. Because each is 40dp wide, they overlap by 10dp. Later
                            // avatars are drawn on top, and the ring in the background color keeps
                            // the edges apart.
                            picked.take(8).forEachIndexed { i, f ->
                                Box(
                                    Modifier.offset(x = (i * 30).dp).border(2.dp, palette.background, CircleShape),
                                ) { SmallAvatar(f.photoUri, 40) }
                            }
                            // Extra picks beyond 8 are shown as one badge in the ninth slot (x =
                            // 240dp). For example, 11 picked shows 8 avatars and "+3".
                            if (picked.size > 8) {
                                Box(
                                    Modifier.offset(x = (8 * 30).dp).size(40.dp).clip(CircleShape).background(palette.surfaceAlt).border(2.dp, palette.background, CircleShape),
                                    contentAlignment = Alignment.Center,
                                ) { Text("+${picked.size - 8}", color = palette.text, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                            }
                        }
                        // This bottom space lets the last controls scroll clear of the floating
                        // button that overlays the bottom-right corner.
                        Spacer(Modifier.height(110.dp))
                    }
                }
            }

            // Floating action
            AnimatedVisibility(
                visible = step == 2 || picked.isNotEmpty(),
                modifier = Modifier.align(Alignment.BottomEnd).navigationBarsPadding().padding(20.dp),
                enter = scaleIn() + fadeIn(), exit = scaleOut() + fadeOut(),
            ) {
                // One button serves both steps. On step 1 it only advances. On step 2 it creates
                // the group with the trimmed name and description and only the picked friends; the
                // creator is not in that list.
                Row(
                    Modifier.clip(RoundedCornerShape(50)).background(palette.accent)
                        .clickable(enabled = canCreate) {
                            // On step 1 the tap only advances the step. The name and description
                            // are trimmed when create is called, and picked is copied to a plain
                            // list so later changes to the state list do not reach the call.
                            if (step == 1) step = 2
                            else model.create(
                                name.trim(), description.trim(), groupPhoto, picked.toList(),
                                onlyAdmins, onCreated,
                            )
                        }
                        .padding(horizontal = 18.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // While the model is busy, a small spinner replaces the arrow or check icon.
                    // canCreate also blocks further taps on step 2 during this time.
                    if (model.busy) {
                        CircularProgressIndicator(Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
                    } else {
                        Icon(if (step == 1) Icons.AutoMirrored.Filled.ArrowForward else Icons.Filled.Check, null, Modifier.size(17.dp), tint = Color.White)
                    }
                    Spacer(Modifier.width(8.dp))
                    // On step 1 the label counts only the picked friends. On step 2 it counts the
                    // total with the creator. The branch for one pick gives "2", the same as
                    // picked.size + 1.
                    Text(
                        if (step == 1) "Next · ${picked.size} chosen"
                        else if (picked.size == 1) "Create group · 2" else "Create group · ${picked.size + 1}",
                        color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                    )
                }
            }

            // The toast is the last child of the Box, so it draws above the list and the button.
            // The 96dp bottom padding lifts it above the floating button. It stays visible for as
            // long as model.toast is non-null.
            model.toast?.let {
                Text(
                    it,
                    modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding()
                        .padding(start = 24.dp, end = 24.dp, bottom = 96.dp)
                        .clip(RoundedCornerShape(16.dp)).background(Color(0xF0222A26))
                        .padding(horizontal = 16.dp, vertical = 11.dp),
                    color = Color.White, fontSize = 13.sp,
                )
            }
        }
    }
}

/**
 * A rounded text input with a hint that shows only while the value is empty. Every edit goes to
 * onChange, so the caller decides whether to accept it, as the name length limit does. A
 * multi-line field grows up to 4 lines, and an optional counter sits at the end.
 */
@Composable
private fun Field(
    value: String,
    onChange: (String) -> Unit,
    hint: String,
    counter: String?,
    singleLine: Boolean,
) {
    val p = LocalChatPalette.current
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(p.surface)
            .border(1.dp, p.divider, RoundedCornerShape(14.dp))
            .padding(horizontal = 14.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BasicTextField(
            value = value, onValueChange = onChange,
            modifier = Modifier.weight(1f), singleLine = singleLine,
            maxLines = if (singleLine) 1 else 4,
            textStyle = TextStyle(color = p.text, fontSize = 15.sp),
            cursorBrush = SolidColor(p.accent),
            decorationBox = { inner ->
                if (value.isEmpty()) Text(hint, color = p.subtext, fontSize = 15.sp)
                inner()
            },
        )
        if (counter != null) Text(counter, color = p.subtext, fontSize = 11.sp)
    }
}

/**
 * Draws a circular avatar of size dp on the surfaceAlt color. When photoUri is non-null, the image
 * is loaded through avatarModel and cropped to fill the circle. When it is null, a person icon at
 * half the size is shown instead, for example 21dp inside a 42dp avatar.
 */
@Composable
fun SmallAvatar(photoUri: String?, size: Int) {
    val p = LocalChatPalette.current
    Box(
        Modifier.size(size.dp).clip(CircleShape).background(p.surfaceAlt),
        contentAlignment = Alignment.Center,
    ) {
        if (photoUri != null) {
            AsyncImage(model = avatarModel(photoUri), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            Icon(Icons.Filled.Person, null, Modifier.size((size / 2).dp), tint = p.subtext)
        }
    }
}
