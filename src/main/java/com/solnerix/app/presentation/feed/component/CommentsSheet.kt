/*
 * Shows one reel's comments in a modal bottom sheet and keeps posting and liking state local, so
 * the UI changes before the server answers. CommentsSheet merges the server flow with a remembered
 * list of pending comments, splits replies from top-level comments, asks CommentRanking for the
 * top-level order, and lays out the rows, quick reactions and the input field. sendComment and
 * commentsSheetToggleLike are the write paths: each changes local snapshot state first and then
 * calls the caller's callback. While the sheet is composed it times how long each list item stays
 * visible. When the sheet leaves composition it hands that dwell, along with visited profiles and
 * opened reply threads, to onRecordSignals.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.domain.model.CommentSignal
import com.solnerix.app.domain.model.ReelComment
import com.solnerix.app.domain.ranking.CommentRanking
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** One-tap reactions put into the comment field. */
internal val QuickReactions = listOf("❤️", "🤲", "😂", "🔥", "👏", "😢", "MashaAllah", "SubhanAllah", "Ameen")

// State setters of the comments sheet, as its extracted lambdas call them.
internal fun setInput(input: MutableState<String>, value: String) { input.value = value }
/**
 * The pair is (parent comment id, display name): sendComment posts a reply under first, and the
 * reply bar in CommentsSheet shows second; null means the next post is top-level.
 */
internal fun setReplyingTo(replyingTo: MutableState<Pair<String, String>?>, value: Pair<String, String>?) { replyingTo.value = value }

/** A reaction tap: the reaction is added after what is typed. */
internal fun quickReactionClick(emoji: String, input: MutableState<String>): String =
    (input.value.trimEnd() + " " + emoji).trimStart() + " "

/** Items are keyed by comment id. */
internal fun commentKey(c: ReelComment): Any = c.id

/** Flips a comment's like at once (kept as an override) and hands the new state on. */
internal fun commentsSheetToggleLike(
    likeOverrides: SnapshotStateMap<String, Boolean>,
    onLikeComment: (String, Boolean) -> Unit,
    me: String,
    comment: ReelComment,
) {
    // A local override wins over the server's like list, so repeated taps keep flipping before new
    // server data arrives; e.g. with no override, likedByUsernames containing "Ali" and me "ali",
    // the case-insensitive match says liked, so now becomes false.
    val now = !(likeOverrides[comment.id] ?: comment.likedByUsernames.any { it.equals(me, ignoreCase = true) })
    // Written before the callback so the heart can redraw from the override map without waiting
    // for updated server data.
    likeOverrides[comment.id] = now
    onLikeComment(comment.id, now)
}

/**
 * Posts the typed text (a reply when replying): shows it at once as a pending comment, hands it
 * on, and clears the field. A top-level comment scrolls the list to the top; a reply opens its
 * thread.
 */
internal fun sendComment(
    pendingComments: SnapshotStateList<ReelComment>,
    myUsername: String,
    myName: String,
    myPhotoUri: String?,
    expanded: SnapshotStateMap<String, Boolean>,
    onSend: (String, String?) -> Unit,
    scope: CoroutineScope,
    inputState: MutableState<String>,
    replyingToState: MutableState<Pair<String, String>?>,
    listState: LazyListState,
) {
    // Only the trimmed text is shown and sent; an all-space input returns here without clearing
    // the field or the reply target.
    val text = inputState.value.trim()
    if (text.isEmpty()) return
    val parent = replyingToState.value?.first
    // One clock value both stamps the comment and builds its id, giving it the "pending_" prefix
    // that CommentRow checks to show "Posting…".
    val now = System.currentTimeMillis()
    pendingComments.add(
        ReelComment(
            id = "pending_$now", username = myUsername, name = myName, photoUri = myPhotoUri,
            text = text, timestampMillis = now, parentCommentId = parent,
        )
    )
    // The pending copy is added before onSend, so it appears on the next composition and stays in
    // pendingComments until CommentsSheet removes it.
    onSend(text, parent)
    // The reply target is cleared too, so the next message is top-level unless Reply is tapped
    // again.
    setInput(inputState, "")
    setReplyingTo(replyingToState, null)
    // Uses parent captured before the reset above: a reply marks its thread expanded, while a
    // top-level post launches a scroll to the first list item in the sheet's coroutine scope.
    if (parent != null) expanded[parent] = true else scope.launch { listState.animateScrollToItem(0) }
}

/** One comment (or reply): avatar, name, text, reply button and like heart. */
@Composable
internal fun CommentRow(
    c: ReelComment,
    colors: SheetColors,
    liked: Boolean,
    likeCount: Int,
    isOwnPost: Boolean,
    onToggleLike: () -> Unit,
    onReply: () -> Unit,
    onOpenProfile: (() -> Unit)?,
    isReply: Boolean = false,
) {
    // Replies are indented 56dp instead of 14dp, which sets them visually under their parent
    // comment.
    Row(
        Modifier.fillMaxWidth().padding(start = if (isReply) 56.dp else 14.dp, end = 8.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Replies also get a smaller avatar, 28dp against 36dp for top-level comments.
        val avatar = if (isReply) 28.dp else 36.dp
        // The avatar is clickable only when a profile callback is given; with no photo URI it
        // stays an empty circle in the field color.
        Box(
            Modifier.size(avatar).clip(CircleShape).background(colors.field)
                .then(if (onOpenProfile != null) Modifier.clickable(onClick = onOpenProfile) else Modifier),
        ) { if (c.photoUri != null) AsyncImage(c.photoUri, c.name, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A blank display name falls back to the username, so the row does not show an
                // empty name.
                Text(c.name.ifBlank { c.username }, color = colors.text, fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
                // The row only adds the label; the caller decides isOwnPost.
                if (isOwnPost) {
                    Spacer(Modifier.width(6.dp))
                    Text("Creator", color = colors.accent, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
                // Matches the id format sendComment gives locally added comments, so only those
                // carry this label.
                if (c.id.startsWith("pending_")) {
                    Spacer(Modifier.width(6.dp))
                    Text("Posting…", color = colors.sub, fontSize = 10.sp)
                }
            }
            Text(c.text, color = colors.text, fontSize = 14.sp)
            // The reply action is plain clickable text, not a button, placed under the comment
            // body.
            Text("Reply", color = colors.sub, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 4.dp).clickable(onClick = onReply))
        }
        // The heart and count sit in their own column at the end of the row, while the weighted
        // text column takes the rest of the width.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            IconButton(onClick = onToggleLike, modifier = Modifier.size(32.dp)) {
                Icon(if (liked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, "Like", tint = if (liked) Color(0xFFE0435D) else colors.sub, modifier = Modifier.size(18.dp))
            }
            // A zero count hides the number instead of showing 0.
            if (likeCount > 0) Text(likeCount.toString(), color = colors.sub, fontSize = 11.sp)
        }
    }
}

/**
 * The comments of one reel in a bottom sheet: ranked threads, replies, likes, quick reactions and
 * the input. Reading signals (dwell, profile visits, opened replies) are handed on when it closes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentsSheet(
    myQKey: String,
    myName: String,
    myAvatar: String?,
    ownerQKey: String,
    threads: Flow<List<ReelComment>>,
    onPost: (String, String?) -> Unit,
    onLike: (String, Boolean) -> Unit = CommentsSheetNoopStringBoolean,
    followingSet: Set<String> = emptySet(),
    onOpenProfile: (String) -> Unit = {},
    onRecordSignals: (List<CommentSignal>) -> Unit = CommentsSheetNoopSignals,
    onClose: () -> Unit,
) {
    // Two fixed palettes are picked from AppTheme.isDarkMode on each composition, and both pass
    // deenGreen as the last argument.
    val colors = if (AppTheme.isDarkMode.value) {
        SheetColors(Color(0xFF121816), Color(0xFF1E2724), Color(0xFFF1F5F3), Color(0xFF97A39D), Color(0xFF26312C), Color(0xFF3A4541), deenGreen)
    } else {
        SheetColors(Color.White, Color(0xFFF1F4F2), Color(0xFF12201A), Color(0xFF6B7280), Color(0xFFE3EAE6), Color(0xFFD1D5DB), deenGreen)
    }
    // Collection starts from an empty list, so the sheet shows the empty-state message until the
    // flow first emits.
    val server = threads.collectAsState(initial = emptyList()).value
    // Remembered for the life of the sheet, so optimistic comments survive recompositions but are
    // lost when the sheet closes.
    val pending = remember { mutableStateListOf<ReelComment>() }
    // A pending comment goes once the server copy of it arrives.
    pending.removeAll(ServerCommentMatcher(server))
    // Pending comments follow server ones in the merged list; the final top-level order comes from
    // CommentRanking below.
    val all = server + pending
    // The !! cannot fail, since the filter kept only non-null parents; each parent id maps to its
    // replies in merged-list order.
    val replies = all.filter { it.parentCommentId != null }.groupBy { it.parentCommentId!! }
    val topAll = all.filter { it.parentCommentId == null }
    // The ranking yields ids, which are looked up below; its context carries the reel owner, the
    // viewer and the set of accounts the viewer follows.
    val order = CommentRanking.order(topAll, replies, CommentRanking.Context(ownerQKey, myQKey, followingSet))
    val byId = topAll.associateBy { it.id }
    // mapNotNull drops any id that is not a top-level comment here instead of failing.
    val topLevel = order.mapNotNull { byId[it] }

    // These hold per-thread expansion, the field text and the reply target; all are snapshot
    // state, so changing them recomposes the sheet.
    val expanded = remember { mutableStateMapOf<String, Boolean>() }
    val input = remember { mutableStateOf("") }
    val replyingTo = remember { mutableStateOf<Pair<String, String>?>(null) }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // These are a plain HashMap and HashSets rather than snapshot state, so collecting signals
    // causes no recomposition; they are read only on dispose.
    val dwell = remember { HashMap<String, Long>() }
    val visited = remember { HashSet<String>() }
    val repliesOpened = remember { HashSet<String>() }
    // Keeps the dispose block calling the newest onRecordSignals even though the effect is keyed
    // on Unit and never restarts.
    val latestSignals = rememberUpdatedState(onRecordSignals)
    // Time each comment spends on screen counts as its dwell.
    val shownSince = remember { HashMap<String, Long>() }
    DisposableEffect(Unit) {
        onDispose {
            // Items still on screen when the sheet closes get their open interval added; e.g.
            // visible since 10000 and closed at 13500 adds 3500 ms to that item's dwell.
            val end = System.currentTimeMillis()
            shownSince.forEach { (id, since) -> dwell[id] = (dwell[id] ?: 0L) + end - since }
            shownSince.clear()
            // Runs after the flush above, so the reported dwell includes those last intervals.
            CommentsSheetDisposeEffect(dwell, visited, repliesOpened, latestSignals).dispose()
        }
    }
    // Reading layoutInfo here makes scrolling recompose this function, which drives the dwell
    // bookkeeping below; items whose keys are not Strings are ignored.
    val visibleIds = listState.layoutInfo.visibleItemsInfo.mapNotNull { it.key as? String }.toSet()
    val now = System.currentTimeMillis()
    (shownSince.keys - visibleIds).forEach { id -> dwell[id] = (dwell[id] ?: 0L) + now - (shownSince.remove(id) ?: now) }
    // putIfAbsent keeps the original start time for items that stay visible across compositions.
    visibleIds.forEach { shownSince.putIfAbsent(it, now) }
    // The comment id, not the username, is recorded as visited before navigating.
    val openProfile: (ReelComment) -> Unit = { c -> visited.add(c.id); onOpenProfile(c.username) }

    // skipPartiallyExpanded opens the sheet straight to full height; dismissing by swipe or scrim
    // calls onClose, just like the close button.
    ModalBottomSheet(onDismissRequest = onClose, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true), containerColor = colors.panel) {
        // The column takes 85% of the available height, and imePadding lifts the input above the
        // keyboard.
        Column(Modifier.fillMaxWidth().fillMaxHeight(0.85f).imePadding()) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Comments", color = colors.text, fontWeight = FontWeight.Bold, fontSize = 16.sp, modifier = Modifier.weight(1f))
                IconButton(onClick = onClose) { CommentsSheetCloseIcon(colors).invoke() }
            }
            // The empty message also shows when only replies exist, since topLevel holds top-level
            // comments only.
            if (topLevel.isEmpty()) {
                Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Text("No comments yet. Start the conversation.", color = colors.sub, fontSize = 13.sp)
                }
            } else {
                // listState is shared with the dwell tracking above and with the scroll that
                // sendComment launches.
                LazyColumn(
                    Modifier.weight(1f).fillMaxWidth(), state = listState,
                    content = CommentsSheetLazyContent(topLevel, replies, expanded, colors, ownerQKey, openProfile, CommentLikes.overrides, myQKey, onLike, replyingTo, input, repliesOpened),
                )
            }
            // The quick reactions row edits the same input state as the text field.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                content = quickReactionsContent(colors, input),
            )
            // The reply bar appears whenever a reply target is set, showing the name half of the
            // pair.
            replyingTo.value?.let { (_, name) ->
                Row(Modifier.fillMaxWidth().background(colors.field).padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Replying to $name", color = colors.sub, fontSize = 12.sp, modifier = Modifier.weight(1f))
                    Text("Cancel", color = colors.accent, fontSize = 12.sp, modifier = Modifier.clickable(onClick = clearReplyAction(replyingTo, input)))
                }
            }
            Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // Field edits go through limitInput rather than being written straight into input.
                OutlinedTextField(
                    value = input.value, onValueChange = limitInput(input),
                    placeholder = { Text("Add a comment…", color = colors.sub) },
                    modifier = Modifier.weight(1f), shape = RoundedCornerShape(22.dp), maxLines = 4,
                )
                // Empty posts are guarded twice: the button is disabled while the text is blank,
                // and sendComment returns early on trimmed-empty text.
                IconButton(
                    onClick = sendCommentAction(pending, myQKey, myName, myAvatar, expanded, onPost, scope, input, replyingTo, listState),
                    enabled = input.value.isNotBlank(),
                ) { Icon(Icons.AutoMirrored.Filled.Send, "Post", tint = if (input.value.isNotBlank()) colors.accent else colors.sub) }
            }
            // Leaves a fixed gap under the input row at the bottom of the sheet.
            Spacer(Modifier.height(8.dp))
        }
    }
}
