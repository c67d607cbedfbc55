package com.solnerix.app.presentation.ai

import android.content.Context
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.ThumbDown
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.ai.AiMessage
import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.data.ai.isBengali
import com.solnerix.app.data.ai.parseAnswer
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.SalahTheme
import com.solnerix.app.presentation.salah.component.SalahToast
import com.solnerix.app.presentation.salah.component.SalahTopBar
import com.solnerix.app.presentation.salah.component.Speaker
import com.solnerix.app.presentation.salah.component.copyToClipboard
import com.solnerix.app.presentation.salah.component.rememberSpeaker
import java.util.Locale

/**
 * The AI chat for the conversation [id]: "new" starts one in [AiLaunch]'s mode and prompt,
 * "history" shows the chat history.
 */
@Composable
fun AiChatScreen(onBack: () -> Unit, onOpen: (String) -> Unit, id: String = "new", vm: AiChatViewModel = hiltViewModel()) {
    if (id == "history") { AiHistoryScreen(onBack, onOpen); return }
    LaunchedEffect(id) {
        vm.load(id)
        AiPendingAttachment.uri?.let { vm.attach(it); AiPendingAttachment.uri = null }
    }
    val context = LocalContext.current
    val speaker = rememberSpeaker()
    val input = rememberSaveable { mutableStateOf("") }
    val reportFor = remember { mutableStateOf<AiMessage?>(null) }
    val modeMenu = remember { mutableStateOf(false) }
    val attach = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(vm::attach) }
    val voice = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        r.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.let { input.value = it }
    }
    val conversation = vm.conversation
    val mode = conversation?.mode ?: AiLaunch.mode
    val messages = conversation?.messages.orEmpty()
    val list = rememberLazyListState()
    LaunchedEffect(messages.size, vm.streaming) { if (messages.isNotEmpty()) list.animateScrollToItem(list.layoutInfo.totalItemsCount.coerceAtLeast(1) - 1) }

    SalahTheme {
        val p = LocalSalahPalette.current
        val modeColor = Color(mode.color)
        Box(Modifier.fillMaxSize().background(p.background)) {
            Column(Modifier.fillMaxSize().imePadding()) {
                SalahTopBar(conversation?.title ?: mode.label, mode.subtitle, onBack) {
                    Box {
                        Text(mode.emoji.ifBlank { "✨" }, fontSize = 20.sp, modifier = Modifier.clickable(onClick = ModeMenuOpen(modeMenu)).padding(10.dp))
                        DropdownMenu(expanded = modeMenu.value, onDismissRequest = { modeMenu.value = false }) {
                            AiMode.entries.forEach { m ->
                                DropdownMenuItem(text = { Text("${m.emoji} ${m.label}") }, onClick = { vm.changeMode(m); modeMenu.value = false })
                            }
                        }
                    }
                    IconButton(onClick = { onOpen(AiRoutes.HISTORY) }) { Icon(Icons.Filled.History, "History", tint = p.text) }
                    NewChatButton(onOpen, p)
                }
                LazyColumn(
                    Modifier.weight(1f).fillMaxWidth(), state = list,
                    contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = AiChatListContent(vm, mode, messages, p, modeColor, speaker, onOpen, context, reportFor),
                )
                vm.attachment?.let { a ->
                    Row(Modifier.padding(horizontal = 16.dp).clip(RoundedCornerShape(12.dp)).background(p.mint).padding(horizontal = 10.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        Text("📎 ${a.name}", color = p.text, fontSize = 12.sp)
                        Spacer(Modifier.width(6.dp))
                        Box(Modifier.clickable(onClick = ClearAttachmentAction(vm))) { RemoveAttachmentIcon(p) }
                    }
                }
                Row(Modifier.fillMaxWidth().navigationBarsPadding().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = AttachClick(attach), content = AttachIcon(p))
                    OutlinedTextField(input.value, InputChangeAction(input), Modifier.weight(1f), placeholder = { Text("Ask Deen AI…") }, maxLines = 5, shape = RoundedCornerShape(24.dp))
                    IconButton(onClick = VoiceClick(context, voice), content = MicIcon(p))
                    Box(
                        Modifier.size(44.dp).clip(CircleShape).background(modeColor).clickable(onClick = SendOrStopClick(vm, input)),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (vm.streaming) Icon(Icons.Filled.Stop, "Stop", tint = Color.White)
                        else Icon(Icons.AutoMirrored.Filled.Send, "Send", tint = Color.White)
                    }
                }
            }
            SalahToast(vm.toast, Modifier.align(Alignment.BottomCenter).padding(bottom = 90.dp))
        }
        reportFor.value?.let { m -> ReportDialog(p, onDismiss = ReportDismiss(reportFor), onSend = ReportSubmit(vm, m, reportFor)) }
    }
}

@Composable
private fun ReportDialog(p: SalahPalette, onDismiss: () -> Unit, onSend: (String, String) -> Unit) {
    val reason = remember { mutableStateOf("Incorrect") }
    val note = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Report this answer", color = p.text, fontWeight = FontWeight.Bold) },
        text = {
            Column {
                FlowRowCompat {
                    listOf("Incorrect", "Missing source", "Harmful", "Other").forEach { r -> Chip(r, reason.value == r) { reason.value = r } }
                }
                OutlinedTextField(note.value, { note.value = it.take(500) }, Modifier.fillMaxWidth(), placeholder = { Text("Details (optional)") })
            }
        },
        confirmButton = { TextButton({ onSend(reason.value, note.value) }) { Text("Send", color = p.green, fontWeight = FontWeight.Bold) } },
        dismissButton = { TextButton(onDismiss) { Text("Cancel", color = p.subtext) } },
        containerColor = p.card,
    )
}

// ── Pieces of the message list (AiChatListContent) ──

@Composable
internal fun OfflineBanner(vm: AiChatViewModel, p: SalahPalette) {
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(p.amber.copy(alpha = 0.12f)).clickable { vm.checkOnline() }.padding(12.dp)) {
        Text("Offline · answers come from the verified library. Tap to retry.", color = p.text, fontSize = 12.sp)
    }
}

@Composable
internal fun FiqhBanner(color: Color, p: SalahPalette) {
    Text(
        "Rulings differ between madhabs. For your own case, ask a qualified scholar.",
        color = p.text, fontSize = 12.sp,
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(color.copy(alpha = 0.1f)).padding(12.dp),
    )
}

/** The empty chat: the mode and its starter questions. */
@Composable
internal fun EmptyState(mode: AiMode, vm: AiChatViewModel) {
    val p = LocalSalahPalette.current
    Column(Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        BotAvatar(56)
        Text(mode.label, color = p.text, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
        Text(mode.subtitle, color = p.subtext, fontSize = 13.sp)
        Spacer(Modifier.size(12.dp))
        FlowRowCompat {
            mode.starters.filter { it.isNotBlank() }.forEach { s -> Chip(s, false) { vm.send(s) } }
        }
    }
}

internal fun MessageKey(msg: AiMessage): Any = msg.id

@Composable
internal fun UserBubble(msg: AiMessage) {
    val p = LocalSalahPalette.current
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        Column(Modifier.widthIn(max = 300.dp).clip(RoundedCornerShape(18.dp, 4.dp, 18.dp, 18.dp)).background(p.green).padding(12.dp)) {
            msg.attachmentName?.let { Text("📎 $it", color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp) }
            Text(msg.text, color = Color.White, fontSize = 15.sp)
        }
    }
}

@Composable
internal fun AssistantBubble(
    msg: AiMessage,
    showControls: Boolean,
    saved: Boolean,
    speaking: Boolean,
    onOpen: (String) -> Unit,
    onShowSources: () -> Unit,
    onSpeak: () -> Unit,
    onCopy: () -> Unit,
    onSaveToContext: () -> Unit,
    onShare: () -> Unit,
    onRegenerate: () -> Unit,
    onRate: (Int) -> Unit,
    onReport: () -> Unit,
) {
    val p = LocalSalahPalette.current
    Row(Modifier.fillMaxWidth()) {
        BotAvatar()
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f).clip(RoundedCornerShape(4.dp, 18.dp, 18.dp, 18.dp)).background(p.card).padding(12.dp)) {
            if (msg.offline) Text("Offline answer · verified library", color = p.amber, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            if (msg.error != null) Text(msg.error, color = p.danger, fontSize = 14.sp)
            else MarkdownText(parseAnswer(msg.text).body)
            if (msg.sources.isNotEmpty()) {
                FlowRowCompat(Modifier.padding(top = 8.dp)) { msg.sources.forEach { SourceChip(it, onShowSources) } }
            }
            if (showControls && msg.error == null) {
                FlowRowCompat(Modifier.padding(top = 4.dp)) { msg.followUps.forEach { f -> SourceChip(f) { startChat(onOpen, AiLaunch.mode, f) } } }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                SmallIcon(Icons.Filled.ContentCopy, p.subtext, onCopy)
                SmallIcon(Icons.AutoMirrored.Filled.VolumeUp, if (speaking) p.green else p.subtext, onSpeak)
                SmallIcon(if (saved) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder, if (saved) p.green else p.subtext, onSaveToContext)
                SmallIcon(Icons.Filled.Share, p.subtext, onShare)
                if (showControls) {
                    SmallIcon(Icons.Filled.ThumbUp, if (msg.rating > 0) p.green else p.subtext) { onRate(1) }
                    SmallIcon(Icons.Filled.ThumbDown, if (msg.rating < 0) p.danger else p.subtext) { onRate(-1) }
                    SmallIcon(Icons.Filled.Flag, p.subtext, onReport)
                    SmallIcon(Icons.Filled.Refresh, p.subtext, onRegenerate)
                }
            }
        }
    }
}

@Composable
internal fun LiveBubble(text: String, sources: List<String>) {
    val p = LocalSalahPalette.current
    Row(Modifier.fillMaxWidth()) {
        BotAvatar()
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f).clip(RoundedCornerShape(4.dp, 18.dp, 18.dp, 18.dp)).background(p.card).padding(12.dp)) {
            if (text.isBlank()) Text("Thinking…", color = p.subtext, fontSize = 14.sp) else MarkdownText(parseAnswer(text).body)
            if (sources.isNotEmpty()) Text("📖 " + sources.joinToString(" · "), color = p.subtext, fontSize = 11.sp, modifier = Modifier.padding(top = 6.dp))
        }
    }
}

/** Lists the references the last answer was built on. */
internal class ShowSourcesAction(private val vm: AiChatViewModel) : () -> Unit {
    override fun invoke() = vm.showToast(vm.liveSources.joinToString(" · ") { it.reference }.ifBlank { "Sources are listed under the answer" })
}

/** Reads the answer aloud, in Bengali when it is written in Bengali. */
internal class SpeakAction(private val msg: AiMessage, private val speaker: Speaker) : () -> Unit {
    override fun invoke() {
        val text = plainAnswer(parseAnswer(msg.text).body)
        speaker.speak(msg.id, text, if (isBengali(text)) Locale.forLanguageTag("bn-BD") else Locale.ENGLISH)
    }
}

internal class CopyAction(private val vm: AiChatViewModel, private val msg: AiMessage) : () -> Unit {
    override fun invoke() {
        copyToClipboard(vm.appContext, "Answer", plainAnswer(parseAnswer(msg.text).body))
        vm.showToast("Copied")
    }
}

/** Saves the answer (or removes it from saved). */
internal class ShareContextAction(private val context: Context, private val msg: AiMessage, private val vm: AiChatViewModel) : () -> Unit {
    override fun invoke() = vm.toggleSave(msg)
}
