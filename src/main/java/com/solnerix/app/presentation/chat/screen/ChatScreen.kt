/*
 * Builds the chat list screen from the ChatUiState held by ChatViewModel, and sends user actions
 * back to the view model. The view model owns the list, selection, filters, search, archive view
 * and toast. The screen itself keeps only small UI state: the account whose stories should open,
 * whether the overflow menu is shown, and whether the delete confirmation is up. The top bar
 * switches between the selection bar, the archived header and the normal header. The list body
 * comes from chatListContent together with the helpers defined below. Opening a conversation
 * writes the contact into ChatContactHolder and then navigates.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DonutLarge
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MarkChatRead
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.solnerix.app.i18n.Text
import com.solnerix.app.navigation.ChatContactHolder
import com.solnerix.app.presentation.chat.component.AddStoryCircle
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.chat.component.LocalChatPalette
import com.solnerix.app.presentation.chat.component.chatScreenPalette
import com.solnerix.app.presentation.chat.viewmodel.ChatUiState
import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel
import com.solnerix.app.presentation.chat.viewmodel.StoryRowItem
import com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel
import com.solnerix.app.presentation.story.rememberStoryPicker
import kotlinx.coroutines.flow.Flow

/** Routes the chat list opens. */
internal object Routes {
    /**
     * These strings are passed to navController.navigate, which only accepts routes registered in
     * the navigation graph.
     */
    const val NEW_GROUP = "new_group"
    const val EXPLORE = "search"
}

/** The chat list screen's state, as its pieces read it. */
internal fun chatScreenState(state: State<ChatUiState>): ChatUiState = state.value

/**
 * Chats tab: search, stories row, filters, the merged list of direct and group chats, and a
 * selection bar (pin, mute, archive, read, delete) while rows are long-pressed.
 */
@Composable
fun ChatScreen(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    viewModel: ChatViewModel = hiltViewModel(),
    storyModel: StoryViewerHelperViewModel = hiltViewModel(),
) {
    // The palette is computed here and then provided through LocalChatPalette. Every composable
    // below that reads LocalChatPalette gets these colours.
    val palette = chatScreenPalette()
    val state = viewModel.uiState
    val storyPicker = rememberStoryPicker()
    val viewingStoryFor = remember { mutableStateOf<String?>(null) }
    val showMenu = remember { mutableStateOf(false) }
    val confirmDelete = remember { mutableStateOf(false) }
    // The effect is keyed on Unit, so start runs once when the screen enters composition and not
    // on recompositions.
    LaunchedEffect(Unit) { viewModel.start() }
    // A tapped story circle opens the viewer on that account's stories.
    LaunchedEffect(viewingStoryFor.value) {
        // Null means nothing was tapped. Resetting to null after handling lets a second tap on the
        // same circle change the key again and reopen the viewer.
        val who = viewingStoryFor.value ?: return@LaunchedEffect
        // The rows are read from state when the effect runs, so the index matches the current
        // list. An account that is no longer in the rows is ignored.
        val rows = chatScreenState(state).storyRows
        val i = rows.indexOfFirst { it.account.username == who }
        if (i >= 0) openStatusViewer(storyModel, rows, i)
        viewingStoryFor.value = null
    }
    // Reading the state's value during composition subscribes this screen, so each new ChatUiState
    // recomposes it.
    val ui = chatScreenState(state)
    // Back is intercepted only while selecting or viewing archived chats. The handler reads state
    // again and clears selection first. From a selection inside Archived, it takes two presses to
    // leave both.
    BackHandler(enabled = ui.isSelecting || ui.showArchived) {
        if (chatScreenState(state).isSelecting) viewModel.clearSelection() else viewModel.closeArchived()
    }
    CompositionLocalProvider(LocalChatPalette provides palette) {
        Box(modifier.fillMaxSize().background(palette.background)) {
            Column(Modifier.fillMaxSize()) {
                // The selection bar takes precedence over the archived header, which takes
                // precedence over the normal title row with its status, calls and new-group
                // buttons.
                when {
                    ui.isSelecting -> SelectionBar(ui, viewModel, palette, showMenu, confirmDelete)
                    ui.showArchived -> Row(
                        Modifier.fillMaxWidth().background(palette.header).statusBarsPadding().padding(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        IconButton(onClick = { viewModel.closeArchived() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = palette.text)
                        }
                        Text("Archived", color = palette.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    }
                    else -> Row(
                        Modifier.fillMaxWidth().background(palette.header).statusBarsPadding()
                            .padding(start = 16.dp, end = 4.dp, top = 6.dp, bottom = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text("Chats", color = palette.text, fontSize = 24.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                        IconButton(onClick = { navController.navigate("status") }) {
                            Icon(Icons.Filled.DonutLarge, "Status", tint = palette.text)
                        }
                        IconButton(onClick = { navController.navigate("calls") }) {
                            Icon(Icons.Filled.Call, "Calls", tint = palette.text)
                        }
                        IconButton(onClick = { navController.navigate(Routes.NEW_GROUP) }) {
                            Icon(Icons.Filled.GroupAdd, "New group", tint = palette.text)
                        }
                    }
                }
                LazyColumn(Modifier.fillMaxSize()) {
                    // The callback writes username, name and photo into ChatContactHolder before
                    // navigate is called. The holder is therefore filled by the time the
                    // conversation route is pushed.
                    chatListContent(state, viewModel, storyPicker, viewingStoryFor, palette) { username, name, photo ->
                        ChatContactHolder.username = username
                        ChatContactHolder.name = name
                        ChatContactHolder.photoUri = photo
                        navController.navigate("chat_conversation")
                    }
                }
            }
            // No new-chat button is shown while selecting. Its click handler is built from the
            // state by NewChatNavigation.
            if (!ui.isSelecting) {
                FloatingActionButton(
                    onClick = NewChatNavigation(state),
                    containerColor = palette.accent,
                    contentColor = Color.White,
                    modifier = Modifier.align(Alignment.BottomEnd).padding(20.dp),
                ) { Icon(Icons.AutoMirrored.Filled.Chat, "New chat") }
            }
            // The toast fades in whenever ui.toast is non-null. orEmpty supplies an empty string
            // while it is null, including during the fade-out.
            AnimatedVisibility(
                visible = ui.toast != null,
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 96.dp),
                enter = fadeIn(), exit = fadeOut(),
            ) {
                Text(ui.toast.orEmpty(), color = Color.White, fontSize = 13.sp,
                    modifier = Modifier.clip(RoundedCornerShape(20.dp)).background(Color(0xE6151B18))
                        .padding(horizontal = 16.dp, vertical = 10.dp))
            }
        }
        // The dialog is shown while confirmDelete is true. Its title receives the number of
        // selected chats, and the cancel and delete buttons are built with the same flag and
        // palette.
        if (confirmDelete.value) {
            AlertDialog(
                onDismissRequest = CancelDelete(confirmDelete),
                title = { DeleteDialogTitle(ui.selectedUsernames.size, palette)() },
                text = { DeleteDialogText(palette)() },
                confirmButton = { DeleteButtonContent(viewModel, confirmDelete, palette)() },
                dismissButton = { CancelButtonContent(confirmDelete, palette)() },
                containerColor = palette.surface,
            )
        }
    }
}

/**
 * Replaces the header while chats are selected. The count shown is selectedUsernames.size, while
 * the icon states are derived from selectedConversations.
 */
@Composable
private fun SelectionBar(
    ui: ChatUiState,
    viewModel: ChatViewModel,
    palette: ChatPalette,
    showMenu: MutableState<Boolean>,
    confirmDelete: MutableState<Boolean>,
) {
    val selected = ui.selectedConversations
    Row(
        Modifier.fillMaxWidth().background(palette.header).statusBarsPadding().padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = { viewModel.clearSelection() }) { CloseIconContent(palette)() }
        Text("${ui.selectedUsernames.size}", color = palette.text, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        // The pin and mute icons show their on state only when every selected chat already has it.
        // Because of the isNotEmpty check, an empty selection counts as not all.
        IconButton(onClick = PinSelectedAction(viewModel)) { PinIconContent(selected.isNotEmpty() && selected.all { it.isPinned }, palette)() }
        IconButton(onClick = MuteSelectedAction(viewModel)) { MuteIconContent(selected.isNotEmpty() && selected.all { it.isMuted }, palette)() }
        IconButton(onClick = ArchiveSelectedAction(viewModel)) { ArchiveIconContent(ui, palette)() }
        Box {
            IconButton(onClick = { showMenu.value = true }) { Icon(Icons.Filled.MoreVert, "More", tint = palette.text) }
            DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                DropdownMenuItem(
                    text = { Text(if (selected.none { it.unreadCount > 0 || it.isMarkedUnread }) "Mark as unread" else "Mark as read") },
                    leadingIcon = { Icon(Icons.Filled.MarkChatRead, null) },
                    onClick = { showMenu.value = false; ToggleReadSelectedAction(viewModel)() },
                )
                DropdownMenuItem(
                    text = { Text("Delete", color = palette.danger) },
                    onClick = HideMenuAndConfirm(showMenu, confirmDelete),
                )
            }
        }
    }
}

/** Search field at the top of the chat list. */
@Composable
internal fun SearchBar(state: ChatUiState, viewModel: ChatViewModel) {
    val palette = LocalChatPalette.current
    // The outer padding spaces the pill from the screen edges, the clip and background draw the
    // pill, and the inner padding spaces the content inside it.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).clip(RoundedCornerShape(22.dp))
            .background(palette.surfaceAlt).padding(horizontal = 14.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Search, null, tint = palette.subtext, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(10.dp))
        // The field shows state.searchQuery. Each edit goes to onSearchChange and appears only
        // once the view model updates the state. The placeholder is drawn before inner, so text
        // and cursor sit over it, and it shows only while the query is empty.
        BasicTextField(
            value = state.searchQuery,
            onValueChange = viewModel::onSearchChange,
            singleLine = true,
            textStyle = TextStyle(color = palette.text, fontSize = 15.sp),
            cursorBrush = SolidColor(palette.accent),
            modifier = Modifier.weight(1f),
            decorationBox = { inner ->
                if (state.searchQuery.isEmpty()) Text("Search chats", color = palette.subtext, fontSize = 15.sp)
                inner()
            },
        )
        // Clearing sends an empty query through the same onSearchChange path as typing. The clear
        // icon disappears once the state comes back empty.
        if (state.searchQuery.isNotEmpty()) {
            Icon(Icons.Filled.Close, "Clear", tint = palette.subtext,
                modifier = Modifier.size(20.dp).clickable { viewModel.onSearchChange("") })
        }
    }
}

/**
 * In each pair the key is passed to onSelect and compared with selected, and the label is what the
 * chip shows. EmptyChats also tests the keys "all" and "groups".
 */
private val FilterKeys = listOf("all" to "All", "unread" to "Unread", "groups" to "Groups", "pinned" to "Pinned", "muted" to "Muted")

/** The category chips: All, Unread (with its count), Groups, Pinned, Muted. */
@Composable
internal fun FilterChips(selected: String, unreadCount: Int, onSelect: (String) -> Unit) {
    val palette = LocalChatPalette.current
    // The chips scroll sideways when they do not fit the width.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A chip is on when its key equals selected. The Unread chip appends the count only when
        // it is positive, for example "Unread 3", and shows plain "Unread" at zero.
        FilterKeys.forEach { (key, label) ->
            val on = key == selected
            Text(
                if (key == "unread" && unreadCount > 0) "$label $unreadCount" else label,
                color = if (on) Color.White else palette.text,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clip(RoundedCornerShape(18.dp))
                    .background(if (on) palette.accent else palette.surfaceAlt)
                    .clickable { onSelect(key) }
                    .padding(horizontal = 14.dp, vertical = 7.dp),
            )
        }
    }
}

/** "Archived" entry with the number of archived chats. */
@Composable
internal fun ArchivedRow(count: Int, onClick: () -> Unit) {
    val palette = LocalChatPalette.current
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 28.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Archive, null, tint = palette.subtext)
        Spacer(Modifier.width(24.dp))
        Text("Archived", color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        // The count is shown as given, including zero.
        Text("$count", color = palette.accent, fontSize = 13.sp)
    }
}

/** "New group" entry shown on the Groups filter. */
@Composable
internal fun NewGroupRow(onClick: () -> Unit) {
    val palette = LocalChatPalette.current
    // Uses the same 52dp circle and 12dp gap as a chat row, so the entry lines up with the rows
    // around it.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(52.dp).clip(CircleShape).background(palette.accent), contentAlignment = Alignment.Center) {
            Icon(Icons.Filled.GroupAdd, null, tint = Color.White)
        }
        Spacer(Modifier.width(12.dp))
        Text("New group", color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** Placeholder row while the first snapshot loads. */
@Composable
internal fun LoadingRow() {
    val palette = LocalChatPalette.current
    // The skeleton repeats the 52dp circle and 12dp gap of a chat row, with bars at half and
    // four-fifths width for the name and the message.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(52.dp).clip(CircleShape).background(palette.surfaceAlt))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Box(Modifier.fillMaxWidth(0.5f).height(14.dp).clip(RoundedCornerShape(7.dp)).background(palette.surfaceAlt))
            Spacer(Modifier.height(8.dp))
            Box(Modifier.fillMaxWidth(0.8f).height(12.dp).clip(RoundedCornerShape(6.dp)).background(palette.surfaceAlt))
        }
    }
}

/** Empty list: what is empty and a button to start a chat or a group. */
@Composable
internal fun EmptyChats(archived: Boolean, filter: String, searching: Boolean, action: () -> Unit) {
    val palette = LocalChatPalette.current
    // The cases are tried in order: search wins over archived, and archived wins over filters. For
    // example, filter "pinned" with no search outside Archived gives "Nothing here yet" and no
    // button. Only "No groups yet" and "No chats yet" offer a button.
    val (title, button) = when {
        searching -> "No chats match your search" to null
        archived -> "No archived chats" to null
        filter == "groups" -> "No groups yet" to "New group"
        filter != "all" -> "Nothing here yet" to null
        else -> "No chats yet" to "Find people"
    }
    Column(Modifier.fillMaxWidth().padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, color = palette.subtext, fontSize = 15.sp, textAlign = TextAlign.Center)
        // action can be reached only when a button label was chosen.
        if (button != null) {
            Spacer(Modifier.height(14.dp))
            Text(button, color = Color.White, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clip(RoundedCornerShape(20.dp)).background(palette.accent)
                    .clickable(onClick = action).padding(horizontal = 20.dp, vertical = 10.dp))
        }
    }
}

/** Note under the list. */
@Composable
internal fun PrivacyNote(palette: ChatPalette) {
    // Takes the palette as a parameter instead of reading LocalChatPalette.
    Row(Modifier.fillMaxWidth().padding(24.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Lock, null, tint = palette.subtext, modifier = Modifier.size(12.dp))
        Spacer(Modifier.width(4.dp))
        Text("Your personal messages are private", color = palette.subtext, fontSize = 12.sp)
    }
}

/** The add-story circle at the head of the stories row. */
@Composable
internal fun LazyItemScope.storyPickerItem(storyPicker: () -> Unit) {
    // Wraps AddStoryCircle so it can be placed as an item of a lazy list.
    AddStoryCircle(onClick = storyPicker)
}

/**
 * The account username is used as the lazy key, so each account can appear in storyRows only once,
 * because Compose rejects duplicate keys within one list.
 */
internal fun storyRowKey(item: StoryRowItem): Any = item.account.username

/**
 * A tap only records the username. The LaunchedEffect in ChatScreen reacts to that change and
 * opens the viewer.
 */
internal fun storyOpenAction(item: StoryRowItem, viewingStoryFor: MutableState<String?>): () -> Unit =
    { viewingStoryFor.value = item.account.username }

/**
 * Returns the view model's observeOnline as a function, in the shape ChatListItem expects for its
 * presence parameter.
 */
internal fun storyMenuAction(viewModel: ChatViewModel): (String) -> Flow<Boolean> = viewModel::observeOnline
