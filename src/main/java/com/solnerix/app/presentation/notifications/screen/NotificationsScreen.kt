/*
 * Shows the notifications list. The view model's items are filtered by the chosen category, merged
 * by groupNotifications and split into dated sections by sectionsOf, then passed to a LazyColumn
 * whose content comes from NotificationsLazyColumnContent. Items merge into one group only when
 * they share a type and target and the type's spec has a group verb; groupTitle then names up to
 * two senders and counts the rest. typeStyle picks the badge icon and colour for each category.
 * NotificationRow draws one group with its overflow menu, and SwipeableRow deletes a row swiped
 * from the end. The screen calls viewModel.start once when it enters composition and reads
 * everything else from uiState.
 */
package com.solnerix.app.presentation.notifications.screen

import android.text.format.DateUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.ChatBubble
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Mail
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.solnerix.app.data.session.AppNotification
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.domain.model.NotificationCategory
import com.solnerix.app.domain.model.specFor
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.chatScreenPalette
import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel
import com.solnerix.app.util.avatarModel

/** Same type and target within a group; types without a group verb stand alone. */
internal fun groupNotifications(items: List<AppNotification>): List<NotificationGroup> =
    items.sortedByDescending { it.timestampMillis }
        .groupBy { n -> if (specFor(n.type).groupVerb != null) "${n.type}|${n.targetId.orEmpty()}" else n.id }
        .map { (key, list) -> NotificationGroup(key, list) }

/** Today, this week and earlier, by each group's latest item; empty sections are left out. */
internal fun sectionsOf(groups: List<NotificationGroup>, now: Long = System.currentTimeMillis()): List<Section> {
    // Age is measured back from now in fixed 24-hour days, not calendar days. A group whose latest
    // item is 3 hours old goes to Today, one 30 hours old goes to This week, and one 8 days old
    // goes to Earlier. A timestamp in the future gives a negative age, which also lands in Today.
    val day = DateUtils.DAY_IN_MILLIS
    val (today, rest) = groups.partition { now - it.latest.timestampMillis < day }
    // This partition sees only the groups that were not already put in Today, so This week holds
    // ages from one day up to seven days. Each section keeps the groups in the order they came in.
    val (week, earlier) = rest.partition { now - it.latest.timestampMillis < 7 * day }
    return listOf(Section("Today", today), Section("This week", week), Section("Earlier", earlier))
        .filter { it.groups.isNotEmpty() }
}

/**
 * Maps the category from specFor to the badge icon and tint drawn on the avatar. SYSTEM and ALL
 * share one style. Because this when has no else branch, adding a new category stops it from
 * compiling until that category is handled here.
 */
internal fun typeStyle(type: String): TypeStyle = when (specFor(type).category) {
    NotificationCategory.LIKES -> TypeStyle(Icons.Filled.Favorite, Color(0xFFE0245E))
    NotificationCategory.COMMENTS -> TypeStyle(Icons.Filled.ChatBubble, Color(0xFF1D9BF0))
    NotificationCategory.FOLLOWS -> TypeStyle(Icons.Filled.PersonAdd, Color(0xFF0E8A5F))
    NotificationCategory.MENTIONS -> TypeStyle(Icons.Filled.AlternateEmail, Color(0xFF7C3AED))
    NotificationCategory.STORIES -> TypeStyle(Icons.Filled.PhotoCamera, Color(0xFFF59E0B))
    NotificationCategory.REELS -> TypeStyle(Icons.Filled.Movie, Color(0xFFDB2777))
    NotificationCategory.MESSAGES -> TypeStyle(Icons.Filled.Mail, Color(0xFF2563EB))
    NotificationCategory.ACHIEVEMENTS -> TypeStyle(Icons.Filled.EmojiEvents, Color(0xFFD4A017))
    NotificationCategory.SECURITY -> TypeStyle(Icons.Filled.Lock, Color(0xFFDC2626))
    NotificationCategory.SYSTEM, NotificationCategory.ALL -> TypeStyle(Icons.Filled.Campaign, Color(0xFF64748B))
}

/** "A, B +N liked your reel" for a group of senders with a verb, else "A" and the latest item's message. */
internal fun groupTitle(group: NotificationGroup, accounts: Map<String, RegisteredUser>): String {
    // A null verb means the type never groups, so its title always uses the single-item form
    // below.
    val verb = specFor(group.type).groupVerb
    // Looks up the sender by trimmed, lowercased username in accounts and uses the account's full
    // name. If there is no account or the full name is blank, it falls back to fromName, and then
    // to fromUsername when fromName is also blank.
    fun nameOf(n: AppNotification) = accounts[n.fromUsername.trim().lowercase()]
        ?.let { "${it.firstName} ${it.lastName}".trim() }?.ifBlank { null }
        ?: n.fromName.ifBlank { n.fromUsername }
    val actors = group.actors
    // Single-sender groups, and types without a verb, read as the name followed by the latest
    // message. A blank message falls back to the verb or to nothing, and trim removes the trailing
    // space left behind.
    if (verb == null || actors.size < 2) return "${nameOf(group.latest)} ${group.latest.message.ifBlank { verb.orEmpty() }}".trim()
    // With actors A, B, C and D and the verb "liked your reel", this gives "A, B +2 liked your
    // reel". With exactly two actors, more is 0 and the "+N" part is left out, giving "A, B liked
    // your reel".
    val shown = actors.take(2).joinToString(", ") { nameOf(it) }
    val more = actors.size - 2
    return if (more > 0) "$shown +$more $verb" else "$shown $verb"
}

@Composable
fun NotificationsScreen(navController: NavHostController, viewModel: NotificationsViewModel = hiltViewModel()) {
    val state = viewModel.uiState
    val palette = chatScreenPalette()
    // Keyed on Unit, so start runs once each time the screen enters composition and never again on
    // recomposition.
    LaunchedEffect(Unit) { viewModel.start() }
    val ui = state.value
    // A null category in the UI state means no filter, and is treated the same as ALL.
    val category = ui.category ?: NotificationCategory.ALL
    val shown = ui.items.filter { category == NotificationCategory.ALL || specFor(it.type).category == category }
    // The What's new summary counts only items whose ids are in newIds, with one entry per
    // category. It ignores the selected filter, so it always lists new counts from every category.
    val summary = ui.items.filter { it.id in ui.newIds }
        .groupBy { specFor(it.type).category }
        .map { (c, list) -> NewSummary(c, list.size, "${list.size} new in ${c.label}") }
    Box(Modifier.fillMaxSize().background(palette.background)) {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = palette.text)
                }
                Text("Notifications", Modifier.weight(1f), color = palette.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // The screen only asks the view model to mark everything read; the highlight goes
                // away once the new state arrives.
                TextButton(onClick = { viewModel.markAllRead() }) { Text("Mark all read", color = palette.accent, fontSize = 13.sp) }
            }
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Every NotificationCategory entry, ALL included, becomes a chip. A tap only tells
                // the view model, and the list filter follows the category in the next state.
                NotificationCategory.entries.forEach { c ->
                    val selected = c == category
                    Text("${c.emoji} ${c.label}",
                        Modifier.clip(RoundedCornerShape(16.dp))
                            .background(if (selected) palette.accent else palette.surfaceAlt)
                            .clickable { viewModel.selectCategory(c) }
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        color = if (selected) Color.White else palette.text, fontSize = 13.sp)
                }
            }
            when {
                // The branches are checked in order, so the spinner shows until loading finishes
                // even if the list is empty at that point. Only after that does an empty filtered
                // list show the message.
                !ui.loaded -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = palette.accent) }
                // This is reached when the selected category has nothing in it, even if other
                // categories do.
                shown.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("No notifications yet", color = palette.subtext, fontSize = 15.sp)
                }
                else -> LazyColumn(Modifier.fillMaxSize(),
                    content = NotificationsLazyColumnContent(summary, sectionsOf(groupNotifications(shown)), viewModel, palette, state))
            }
        }
        // The toast shows while ui.toast is non-null; its content reads from the same state
        // holder.
        AnimatedVisibility(ui.toast != null, Modifier.align(Alignment.BottomCenter).padding(bottom = 32.dp)) {
            NotificationsToastContent(state)(this)
        }
    }
}

/** "What's new" card: one line per category with new items; a tap filters to that category. */
@Composable
internal fun NotificationsWhatsNewContent(summary: List<NewSummary>, viewModel: NotificationsViewModel) {
    val palette = chatScreenPalette()
    Column(Modifier.fillMaxWidth().padding(12.dp).clip(RoundedCornerShape(14.dp)).background(palette.surfaceAlt).padding(12.dp)) {
        Text("What's new", color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        // Each line is one category that has new items. A tap selects that category, the same call
        // the chips make.
        summary.forEach { s ->
            Text("${s.category.emoji} ${s.text}", Modifier.fillMaxWidth().clickable { viewModel.selectCategory(s.category) }.padding(vertical = 4.dp),
                color = palette.subtext, fontSize = 13.sp)
        }
    }
}

/** A row that is deleted by swiping it away from the end. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SwipeableRow(action: () -> Unit, content: @Composable () -> Unit) {
    // confirmValueChange runs the delete action and accepts only EndToStart. Any other target is
    // refused, so the row snaps back. The action runs during this check, before the dismiss
    // animation finishes.
    val swipe = rememberSwipeToDismissBoxState(confirmValueChange = { value ->
        if (value == SwipeToDismissBoxValue.EndToStart) action()
        value == SwipeToDismissBoxValue.EndToStart
    })
    // Swiping from the start is turned off, so the red delete background only shows from the end
    // side.
    SwipeToDismissBox(swipe, enableDismissFromStartToEnd = false, backgroundContent = {
        Box(Modifier.fillMaxSize().background(Color(0xFFDC2626)).padding(horizontal = 20.dp), contentAlignment = Alignment.CenterEnd) {
            Icon(Icons.Filled.Delete, contentDescription = "Delete", tint = Color.White)
        }
    }) { content() }
}

@Composable
internal fun NotificationRow(
    group: NotificationGroup,
    isNew: Boolean,
    accounts: Map<String, RegisteredUser>,
    isFollowing: (String) -> Boolean,
    onOpen: () -> Unit,
    onFollowBack: () -> Unit,
    onMarkRead: () -> Unit,
    onMarkUnread: () -> Unit,
    onDelete: () -> Unit,
    onTurnOff: () -> Unit,
    onAnswer: (Boolean) -> Unit,
) {
    val palette = chatScreenPalette()
    // Only the group's latest item drives the avatar, badge, time, collab buttons, follow-back
    // button and menu; older items in the group appear only through the title.
    val n = group.latest
    val style = typeStyle(n.type)
    // A stored account's photo wins over the notification's own photo, matched on the same
    // trimmed, lowercased key that groupTitle uses. With neither photo, the grey circle stays
    // empty.
    val photo = accounts[n.fromUsername.trim().lowercase()]?.profilePhotoUri ?: n.fromPhotoUri
    // Each row keeps its own menu-open flag, so opening one row's menu never opens another's.
    var menu by remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth().background(if (isNew) palette.highlight else palette.background)
        .clickable(onClick = onOpen).padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Box {
            Box(Modifier.size(46.dp).clip(CircleShape).background(palette.surfaceAlt)) {
                if (photo != null) AsyncImage(model = avatarModel(photo), contentDescription = null, modifier = Modifier.fillMaxSize())
            }
            Box(Modifier.size(20.dp).align(Alignment.BottomEnd).clip(CircleShape).background(style.color), contentAlignment = Alignment.Center) {
                Icon(style.icon, contentDescription = null, tint = Color.White, modifier = Modifier.size(12.dp))
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // Grouped titles can grow long, so they are held to three lines with an ellipsis.
            Text(groupTitle(group, accounts), color = palette.text, fontSize = 14.sp,
                fontWeight = if (isNew) FontWeight.SemiBold else FontWeight.Normal, maxLines = 3, overflow = TextOverflow.Ellipsis)
            Text(DateUtils.getRelativeTimeSpanString(n.timestampMillis).toString(), color = palette.subtext, fontSize = 12.sp)
            // Accept and Decline show only for a collab_invite that has no status yet. Once any
            // status is set, for any type, that status is shown instead with its first letter in
            // upper case.
            if (n.type == "collab_invite" && n.collabStatus.isBlank()) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = { onAnswer(true) }, content = acceptLabel)
                    OutlinedButton(onClick = { onAnswer(false) }) { Text("Decline", fontSize = 13.sp) }
                }
            } else if (n.collabStatus.isNotBlank()) {
                Text(n.collabStatus.replaceFirstChar { it.uppercase() }, color = palette.subtext, fontSize = 12.sp)
            }
        }
        // Follow back shows only for a follow notification that has a sender username and that
        // isFollowing reports as not yet followed.
        if (n.type == "follow" && n.fromUsername.isNotBlank() && !isFollowing(n.fromUsername)) {
            Button(onClick = onFollowBack, content = followBackLabel)
        }
        Box {
            IconButton(onClick = { menu = true }) { Icon(Icons.Filled.MoreVert, contentDescription = "More", tint = palette.subtext) }
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                // The first item is Mark as read or Mark as unread, chosen by isNew. Every item
                // closes the menu before running its callback.
                if (isNew) DropdownMenuItem(text = { Text("Mark as read") }, onClick = { menu = false; onMarkRead() })
                else DropdownMenuItem(text = { Text("Mark as unread") }, onClick = { menu = false; onMarkUnread() })
                // The label uses the category of the latest item's type, in lower case.
                DropdownMenuItem(text = { Text("Turn off ${specFor(n.type).category.label.lowercase()} notifications") },
                    onClick = { menu = false; onTurnOff() })
                DropdownMenuItem(text = { Text("Delete") }, onClick = { menu = false; onDelete() })
            }
        }
    }
}
