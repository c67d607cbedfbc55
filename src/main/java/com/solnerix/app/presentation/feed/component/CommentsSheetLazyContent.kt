/*
 * Fills a lazy list with one item per top-level comment, each holding the comment row, a replies
 * toggle row when the comment has replies, and the replies themselves while the comment is
 * expanded. Liked state and like counts merge the server's likedByUsernames with entries in
 * likeOverrides. Each row's callbacks are small action objects built from the comment and the
 * shared states passed in here.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.domain.model.ReelComment
import com.solnerix.app.i18n.Text

/**
 * Content of the comments list: each top-level comment followed by its
 * expand/collapse replies row and, when expanded, its replies sorted by time.
 * Items are keyed with [commentKey].
 */
internal class CommentsSheetLazyContent(
    private val topLevel: List<ReelComment>,
    private val replies: Map<String, List<ReelComment>>,
    private val expanded: SnapshotStateMap<String, Boolean>,
    private val colors: SheetColors,
    private val ownerUsername: String,
    private val openProfile: ((ReelComment) -> Unit)?,
    private val likeOverrides: SnapshotStateMap<String, Boolean>,
    private val me: String,
    private val onLikeComment: (String, Boolean) -> Unit,
    private val replyingTo: MutableState<Pair<String, String>?>,
    private val input: MutableState<String>,
    private val repliesOpened: HashSet<String>,
) : (LazyListScope) -> Unit {
    // A like tapped here shows at once; the server state counts until then.
    private fun isLiked(c: ReelComment): Boolean = likeOverrides[c.id] ?: c.likedByUsernames.any { it.equals(me, ignoreCase = true) }
    /**
     * Moves the server count by the override only where it differs from the server state: 5 likes
     * including me with override false gives 4, and 3 likes without me with override true gives 4.
     */
    private fun likeCount(c: ReelComment): Int {
        // Same case-insensitive check as the fallback in isLiked, so both agree on what the server
        // says.
        val server = c.likedByUsernames.any { it.equals(me, ignoreCase = true) }
        // The first branch is tested first, so true or false only reach their own branches when
        // they differ from the server value.
        return c.likedByUsernames.size + when (likeOverrides[c.id]) { null, server -> 0; true -> 1; false -> -1 }
    }

    /**
     * Adds the items to the scope it is given and keeps no state of its own between calls.
     */
    override fun invoke(scope: LazyListScope) {
        // Only top-level comments are lazy items, and Compose requires their keys to be unique.
        // Replies are drawn inside the parent's item and have no keys of their own.
        scope.items(
            count = topLevel.size,
            key = { idx -> commentKey(topLevel[idx]) },
        ) { idx ->
            val comment = topLevel[idx]
            // A comment with no entry in the map gets an empty list. The sort is stable, so
            // replies with equal timestamps keep their map order.
            val myReplies = (replies[comment.id] ?: emptyList()).sortedBy { it.timestampMillis }
            // A missing entry counts as collapsed.
            val isExpanded = expanded[comment.id] == true
            // Animates the height change when replies are shown or hidden.
            Column(Modifier.animateContentSize()) {
                CommentRow(
                    c = comment,
                    colors = colors,
                    liked = isLiked(comment),
                    likeCount = likeCount(comment),
                    isOwnPost = comment.username.equals(ownerUsername, ignoreCase = true),
                    onToggleLike = CommentLikeToggle(comment, likeOverrides, onLikeComment, me),
                    onReply = ReplyingToAction(comment, replyingTo, input),
                    onOpenProfile = openProfile?.let { open -> CommentOpenClick(open, comment) },
                )
                // The toggle row and the replies are skipped entirely for a comment without
                // replies.
                if (myReplies.isNotEmpty()) {
                    // ToggleReplies is built with this composition's isExpanded value and the
                    // shared expanded map.
                    Row(
                        Modifier
                            .padding(start = 64.dp, bottom = 4.dp)
                            .clickable(onClick = ToggleReplies(isExpanded, repliesOpened, comment, expanded)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            Modifier
                                .width(24.dp)
                                .height(1.dp)
                                .background(colors.sub.copy(alpha = 0.5f)),
                        )
                        Spacer(Modifier.width(8.dp))
                        // For example, 1 reply reads "View 1 reply" and 3 read "View 3 replies".
                        Text(
                            text = if (isExpanded) "Hide replies" else "View ${myReplies.size} ${if (myReplies.size == 1) "reply" else "replies"}",
                            color = colors.sub,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    if (isExpanded) {
                        // Each reply action gets both the parent and the reply, and the like uses
                        // ReplyLikeToggle instead of CommentLikeToggle.
                        myReplies.forEach { reply ->
                            CommentRow(
                                c = reply,
                                colors = colors,
                                liked = isLiked(reply),
                                likeCount = likeCount(reply),
                                isOwnPost = reply.username.equals(
                                    ownerUsername,
                                    ignoreCase = true,
                                ),
                                onToggleLike = ReplyLikeToggle(reply, likeOverrides, onLikeComment, me),
                                onReply = ReplyToReplyAction(comment, reply, replyingTo, input),
                                isReply = true,
                                onOpenProfile = openProfile?.let { open -> ReplyOpenClick(open, reply) },
                            )
                        }
                    }
                }
            }
        }
    }
}
