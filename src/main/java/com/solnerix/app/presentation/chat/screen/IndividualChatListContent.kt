/*
 * Fills a lazy chat list from precomputed rows plus the current chat UI state. Items are emitted
 * in a fixed order: an optional typing indicator, then one item per row, then an optional
 * earlier-history notice. Each message row becomes either a plain system notice or a full bubble.
 * The bubble gets its per-message flags from the UI state and from the shared selection, highlight
 * and search states. Its callbacks are action objects built around the view model, the context and
 * the message.
 */
package com.solnerix.app.presentation.chat.screen

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.presentation.chat.component.ChatRow
import com.solnerix.app.presentation.chat.component.DateChip
import com.solnerix.app.presentation.chat.component.MessageBubble
import com.solnerix.app.presentation.chat.component.SystemNotice
import com.solnerix.app.presentation.chat.component.TypingBubble
import com.solnerix.app.presentation.chat.component.VoicePlayerState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class IndividualChatListContent(
    private val rows: List<ChatRow>,
    private val state: State<IndividualChatUiState>,
    private val voice: VoicePlayerState,
    private val scrollToMessage: (String) -> Unit,
    private val highlightedIdState: MutableState<String?>,
    private val searchActiveState: MutableState<Boolean>,
    private val searchQueryState: MutableState<String>,
    private val viewModel: IndividualChatViewModel,
    private val keyboard: SoftwareKeyboardController?,
    private val actionForState: MutableState<ConversationMessage?>,
    private val viewerImageUrlState: MutableState<String?>,
    private val context: Context,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The typing item is emitted before the rows, so it takes list index 0 whenever the
        // contact is typing.
        if (chatState(state).isContactTyping) {
            scope.item(key = "typing") { TypingBubble() }
        }
        // Lazy-list keys must be unique, so date headers get a "d-" prefix on their label to keep
        // them apart from message ids. For example, a label "Today" becomes the key "d-Today".
        scope.items(rows.size, key = { idx -> when (val r = rows[idx]) {
            is ChatRow.DateHeader -> "d-${r.label}"
            is ChatRow.Message -> r.message.id
        } }) { idx ->
            when (val row = rows[idx]) {
                is ChatRow.DateHeader -> DateChip(row.label)
                is ChatRow.Message -> {
                    val m = row.message
                    // System messages skip the bubble and its interactions, and a null text is
                    // shown as an empty notice.
                    if (m.type == MessageType.SYSTEM) {
                        SystemNotice(m.text.orEmpty())
                    } else {
                        // Selection is a membership test on selectedIds. Highlighting compares the
                        // id with the single highlighted id. The search query is passed only while
                        // search is active, and an empty string is passed otherwise.
                        MessageBubble(
                            message = m,
                            contactName = chatState(state).contactName,
                            isFirstInGroup = row.isFirstInGroup,
                            isSelected = m.id in chatState(state).selectedIds,
                            isHighlighted = m.id == highlightedId(highlightedIdState),
                            searchQuery = if (searchActive(searchActiveState)) searchQuery(searchQueryState) else "",
                            voice = voice,
                            onClick = MessageTapAction(viewModel, m, state),
                            onLongClick = MessageActionOpener(viewModel, m, keyboard, state, actionForState),
                            onSwipeReply = { viewModel.startReply(m) },
                            onReplyPreviewClick = scrollToMessage,
                            onImageClick = remember { ViewerImageSetter(viewerImageUrlState) },
                            isGroup = chatState(state).isGroup,
                            nameOf = remember(state) { SenderNameResolver(state) },
                            uploadProgress = chatState(state).uploadProgress[m.id],
                            onOpenDocument = DownloadMediaAction(m, context, viewModel),
                            onOpenLocation = OpenLocationAction(m, context),
                            onContactMessage = OpenContactChatAction(m),
                            onContactView = OpenUserProfileAction(m),
                        )
                    }
                }
            }
        }
        // The earlier-history item comes after all rows and appears only while the state reports
        // earlier messages.
        if (chatState(state).hasEarlier) scope.item(key = "earlier") { EarlierNotice() }
    }
}
