/*
 * Builds the chat list's lazy items from the view model, the message list and the callbacks passed
 * in. Because it is a Function1 over LazyListScope, an instance can stand in for a LazyListScope
 * content lambda. Items are emitted in a fixed order: optional banners, the empty state, one
 * bubble per message, the streaming bubble and a bottom spacer. Each assistant bubble gets action
 * objects bound to its own message, and only the newest message's bubble shows controls.
 */
package com.solnerix.app.presentation.ai

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.ai.AiMessage
import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.data.ai.parseAnswer
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.Speaker
import com.solnerix.app.presentation.salah.component.shareText

/**
 * The messages [LazyColumn] content: offline/fiqh banners, empty state, history,
 * the live streaming bubble, and the bottom spacer.
 */
internal class AiChatListContent(
    private val vm: AiChatViewModel,
    private val mode: AiMode,
    private val messages: List<AiMessage>,
    private val p: SalahPalette,
    private val modeColor: Color,
    private val speaker: Speaker,
    private val onOpen: (String) -> Unit,
    private val context: Context,
    private val reportFor: MutableState<AiMessage?>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.apply {
            // The offline banner appears only after the connectivity check has run and left online
            // null, so nothing shows before the first check.
            if (vm.checkedOnline && vm.online == null) { item { OfflineBanner(vm = vm, p = p) } }
            if (mode == AiMode.FIQH) { item { FiqhBanner(color = modeColor, p = p) } }

            // Skipped while streaming, so the first reply's live bubble never sits under the
            // empty-state placeholder.
            if (messages.isEmpty() && !vm.streaming) {
                item { EmptyState(mode = mode, vm = vm) }
            }

            // Compose needs item keys to be unique within the list; stable keys let each bubble
            // keep its state when messages are added or removed.
            items(
                count = messages.size,
                key = { MessageKey(messages[it]) },
            ) { i ->
                val msg = messages[i]
                // Any role other than the exact string user is drawn as an assistant bubble.
                if (msg.role == "user") {
                    UserBubble(msg)
                } else {
                    // Controls go only to the bubble whose id matches the last message; if the
                    // list ends with a user message, no assistant bubble gets them.
                    val isLatest = msg.id == messages.lastOrNull()?.id
                    // Sharing prefers the message's own sources over those parsed from its text;
                    // with sources A and B, the shared text ends in a blank line, Sources: A; B,
                    // then the signature line.
                    AssistantBubble(
                        msg = msg,
                        showControls = isLatest,
                        saved = vm.isSaved(msg),
                        speaking = speaker.speakingId == msg.id,
                        onOpen = onOpen,
                        onShowSources = ShowSourcesAction(vm),
                        onSpeak = SpeakAction(msg, speaker),
                        onCopy = CopyAction(vm, msg),
                        onSaveToContext = ShareContextAction(context, msg, vm),
                        onShare = {
                            val a = parseAnswer(msg.text)
                            val src = if (msg.sources.isNotEmpty()) msg.sources else a.sources
                            shareText(
                                context,
                                plainAnswer(a.body) +
                                    (if (src.isNotEmpty()) "\n\nSources: " + src.joinToString("; ") else "") +
                                    "\n\n— SolneRix AI",
                            )
                        },
                        onRegenerate = { vm.regenerate() },
                        onRate = { s -> vm.rate(msg, s) },
                        onReport = { reportFor.value = msg },
                    )
                }
            }

            if (vm.streaming) {
                // The fixed key keeps the live bubble's identity while text streams in.
                item(key = "live") {
                    LiveBubble(text = vm.liveText, sources = vm.liveSources.map { it.reference })
                }
            }

            // The trailing gap keeps the last bubble off the list's bottom edge.
            item { Spacer(Modifier.height(16.dp)) }
        }
    }

}
