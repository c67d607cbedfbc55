/*
 * Runs the AI chat screen. It keeps Compose-observable state, saves conversations through AiStore
 * and streams answers from AiClient. send appends the user message and calls respond. respond
 * picks knowledge sources for the mode and collects the client's event stream into liveText.
 * finish then turns the result into one assistant message and saves the conversation. The history,
 * rating, saving and attachment helpers all work on the single in-memory conversation, and each
 * change is written back to the store and followed by refreshList so the history list stays
 * current.
 */
package com.solnerix.app.presentation.ai

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.common.io.ByteStreams
import com.solnerix.app.data.ai.AiClient
import com.solnerix.app.data.ai.AiConversation
import com.solnerix.app.data.ai.AiEvent
import com.solnerix.app.data.ai.AiMessage
import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.data.ai.AiSettings
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.data.ai.Attachment
import com.solnerix.app.data.ai.KnowledgeItem
import com.solnerix.app.data.ai.OfflineAnswerer
import com.solnerix.app.data.ai.SavedAnswer
import com.solnerix.app.data.ai.isBengali
import com.solnerix.app.data.ai.newMessageId
import com.solnerix.app.data.ai.parseAnswer
import com.solnerix.app.data.ai.retrieveKnowledge
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.planner.PlannerStore
import com.solnerix.app.i18n.Lang
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AiChatViewModel @Inject constructor(
    private val store: AiStore,
    private val client: AiClient,
    private val planner: PlannerStore,
    private val learn: LearnProgressStore,
    @ApplicationContext val appContext: Context
) : ViewModel() {

    /**
     * The conversation being shown; it only reaches the store when an answer is saved, renamed,
     * pinned, rated or its mode is changed after it has messages.
     */
    var conversation by mutableStateOf<AiConversation?>(null)
        private set
    /**
     * True from respond until finish runs; while it is set, send and regenerate do nothing.
     */
    var streaming by mutableStateOf(false)
        private set
    /**
     * Text streamed so far for the pending answer; finish reads it and then resets it to empty.
     */
    var liveText by mutableStateOf("")
        private set
    /**
     * Knowledge items retrieved for the latest question; they are kept after the answer is
     * finished.
     */
    var liveSources by mutableStateOf<List<KnowledgeItem>>(emptyList())
        private set
    var attachment by mutableStateOf<Attachment?>(null)
        private set
    var toast by mutableStateOf<String?>(null)
        private set
    /** All saved conversations, kept in sync for the history screen. */
    var conversations by mutableStateOf<List<AiConversation>>(emptyList())
        private set
    /** Current AI settings, mirrored from the store. */
    var settings by mutableStateOf(store.settings)
        private set
    /**
     * Whatever client.status() returns; checkedOnline becomes true once the first check completes,
     * so the UI can tell "not yet checked" from a null result.
     */
    var online by mutableStateOf<String?>(null)
        private set
    var checkedOnline by mutableStateOf(false)
        private set

    /**
     * The one streaming coroutine; starting a new answer or stopping cancels it.
     */
    private var job: Job? = null
    /**
     * Makes load run only once per ViewModel, so a later call after recomposition or navigation
     * cannot replace the conversation.
     */
    private var loaded = false
    private var savedTick by mutableStateOf(0) // forces recomposition when saved set changes

    init {
        refreshList()
        checkOnline()
    }

    fun checkOnline() {
        viewModelScope.launch {
            online = client.status()
            checkedOnline = true
        }
    }

    fun refreshList() { conversations = store.list() }

    // Loads once; passing "new" opens a fresh conversation in the launch mode.
    fun load(id: String) {
        if (loaded) return
        loaded = true
        // Any id other than "new" is looked up; if the store has no such conversation, the block
        // below starts a fresh one.
        if (id != "new") conversation = store.get(id)
        if (conversation == null) {
            conversation = store.newConversation(AiLaunch.mode)
            // The launch prompt is cleared as soon as it is read, so it is sent only once even if
            // another ViewModel reads AiLaunch later.
            val prompt = AiLaunch.prompt
            AiLaunch.prompt = null
            if (!prompt.isNullOrBlank()) send(prompt)
        }
    }

    // ---- History management ----

    fun switchTo(id: String) {
        if (conversation?.id == id) return
        stopQuietly()
        // If the id is unknown, the method returns here after streaming was stopped, and the
        // current conversation stays.
        conversation = store.get(id) ?: return
        attachment = null
    }

    fun newChat(mode: AiMode? = null) {
        stopQuietly()
        // The mode falls back from the argument to the current conversation's mode and then to
        // GENERAL.
        conversation = store.newConversation(mode ?: conversation?.mode ?: AiMode.GENERAL)
        attachment = null
    }

    fun rename(c: AiConversation, title: String) {
        val t = title.trim()
        if (t.isBlank()) return
        // Reads the stored copy so other fields saved since c was taken are kept; the title is cut
        // to 60 characters.
        val updated = (store.get(c.id) ?: c).copy(title = t.take(60))
        store.save(updated)
        if (conversation?.id == c.id) conversation = conversation?.copy(title = updated.title)
        refreshList()
    }

    fun togglePin(c: AiConversation) {
        // The new pin state is the opposite of c.pinned as passed in, not of the stored value.
        val updated = (store.get(c.id) ?: c).copy(pinned = !c.pinned)
        store.save(updated)
        if (conversation?.id == c.id) conversation = conversation?.copy(pinned = updated.pinned)
        refreshList()
        showToast(if (updated.pinned) "Pinned" else "Unpinned")
    }

    fun delete(c: AiConversation) {
        store.delete(c.id)
        if (conversation?.id == c.id) newChat()
        refreshList()
        showToast("Chat deleted")
    }

    fun clearCurrent() {
        val current = conversation ?: return
        stopQuietly()
        if (current.messages.isEmpty()) return
        // The conversation keeps its id in memory but its stored copy is deleted; it is saved
        // again only when the next answer finishes.
        conversation = current.copy(messages = emptyList(), updated = System.currentTimeMillis(), title = current.mode.label)
        store.delete(current.id)
        refreshList()
        showToast("Chat cleared")
    }

    fun deleteAll() {
        stopQuietly()
        store.deleteAll()
        newChat()
        refreshList()
        showToast("All chats deleted")
    }

    fun exportText(c: AiConversation): String = store.exportText(store.get(c.id) ?: c)

    fun updateSettings(s: AiSettings) { store.settings = s; settings = store.settings }

    private fun stopQuietly() {
        job?.cancel(); job = null
        streaming = false; liveText = ""
    }

    fun changeMode(mode: AiMode) {
        val c = conversation ?: return
        val updated = c.copy(mode = mode)
        // Empty conversations are not written, so switching mode on a new chat leaves nothing in
        // history.
        if (updated.messages.isNotEmpty()) store.save(updated)
        conversation = updated
    }

    fun send(text: String) {
        val c = conversation ?: return
        val question = text.trim()
        val att = attachment
        // Text alone, an attachment alone or both can be sent; nothing is sent while an answer is
        // streaming.
        if ((question.isBlank() && att == null) || streaming) return
        // The attachment is cleared before the request and is passed only to this one respond
        // call.
        attachment = null
        val userMsg = AiMessage(
            id = newMessageId(),
            role = "user",
            text = question.ifBlank { "Please look at this attachment." },
            at = System.currentTimeMillis(),
            attachmentName = att?.name
        )
        // The title is set only on the first message: for example, a first question "What is zakat
        // on gold?" becomes the title, cut to 48 characters.
        val title = if (c.messages.isEmpty()) (question.ifBlank { att?.name ?: c.mode.label }).take(48) else c.title
        conversation = c.copy(title = title, messages = c.messages + userMsg, updated = System.currentTimeMillis())
        store.addRecentQuestion(question)
        store.bumpMode(c.mode)
        respond(att)
    }

    private fun respond(att: Attachment?) {
        val c = conversation ?: return
        // respond always answers the latest user message in the conversation, which also lets
        // regenerate reuse it without arguments.
        val question = c.messages.lastOrNull { it.role == "user" }?.text ?: return
        // Each mode limits retrieval to certain knowledge kinds; other modes pass null.
        val sourceKinds: Set<String>? = when (c.mode) {
            AiMode.QURAN -> setOf("quran")
            AiMode.HADITH -> setOf("hadith")
            AiMode.DUA -> setOf("dua", "quran")
            AiMode.SALAH -> setOf("salah", "hadith", "quran", "dua")
            AiMode.TUTOR -> setOf("quran")
            else -> null
        }
        val sources = retrieveKnowledge(question, limit = 6, kinds = sourceKinds)
        liveSources = sources
        // Progress is added only when memory is on; if reading it throws, runCatching turns the
        // error into null and the request goes on without it.
        val progress = if (store.settings.memory) {
            runCatching { if (c.mode == AiMode.TUTOR) learn.summary() else planner.progressSummary() }.getOrNull()
        } else null

        streaming = true; liveText = ""
        // These are set by the collector and read in finally, so a cancelled or failed stream
        // still reaches finish with whatever arrived.
        var failure: AiEvent.Failure? = null
        var refused = false
        job?.cancel()
        job = viewModelScope.launch {
            try {
                client.chat(c.messages, c.mode, sources, progress, att).collect { event ->
                    when (event) {
                        is AiEvent.Text -> liveText += event.text
                        is AiEvent.Refusal -> refused = true
                        is AiEvent.Failure -> failure = event
                        is AiEvent.Done -> Unit
                    }
                }
            } finally {
                // Runs on normal completion, failure and cancellation alike; after stop(), any
                // partial text becomes the answer through the first branch.
                finish(failure, refused, sources, question)
            }
        }
    }

    // Turns the streamed text, refusal or failure into the final assistant message.
    private fun finish(failure: AiEvent.Failure?, refused: Boolean, sources: List<KnowledgeItem>, question: String) {
        val c = conversation ?: return
        // The fallback text is Bengali if the question is detected as Bengali, or if the language
        // setting is "app" and the app language code is "bn".
        val bn = isBengali(question) || (store.settings.language == "app" && Lang.code == "bn")
        val built: AiMessage? = when {
            // Sources from the parsed answer come first and retrieved references are appended,
            // with duplicates removed: ["A","B"] plus ["B","C"] gives ["A","B","C"], capped at 8.
            liveText.isNotBlank() && failure == null && !refused -> {
                val ans = parseAnswer(liveText)
                AiMessage(
                    id = newMessageId(), role = "assistant", text = liveText,
                    at = System.currentTimeMillis(),
                    sources = (ans.sources + sources.map { it.reference }).distinct().take(8),
                    followUps = ans.followUps
                )
            }
            // On refusal any streamed text is discarded and a fixed apology is stored: the Bengali
            // text when bn is true, otherwise the English one.
            refused -> AiMessage(
                id = newMessageId(), role = "assistant",
                text = if (bn) "দুঃখিত, আমি এই প্রশ্নের উত্তর দিতে পারছি না। অনুগ্রহ করে অন্যভাবে জিজ্ঞেস করুন।"
                else "Sorry, I can't help with that request. Please try asking in a different way.",
                at = System.currentTimeMillis()
            )
            // When the failure allows it, a local answer is built from the same retrieved sources,
            // citing at most 3 of them and marked offline.
            failure?.canUseOffline == true -> AiMessage(
                id = newMessageId(), role = "assistant",
                text = OfflineAnswerer.answer(question, sources, bn),
                at = System.currentTimeMillis(),
                sources = sources.map { it.reference }.take(3),
                offline = true
            )
            // Other failures are stored as an empty-text message carrying the error, so the UI can
            // show it in place.
            failure != null -> AiMessage(
                id = newMessageId(), role = "assistant", text = "",
                at = System.currentTimeMillis(), error = failure.message
            )
            liveText.isNotBlank() -> AiMessage(
                id = newMessageId(), role = "assistant", text = liveText,
                at = System.currentTimeMillis()
            )
            else -> null
        }
        // Streaming state is cleared even when nothing is built, for example a cancelled stream
        // with no text.
        streaming = false; liveText = ""
        if (built != null) {
            val updated = c.copy(messages = c.messages + built, updated = System.currentTimeMillis())
            conversation = updated
            store.save(updated)
            refreshList()
            if (built.offline && failure != null) {
                showToast("${failure.message} Showing offline answer.")
            }
        }
    }

    /**
     * Only cancels; finish still runs from the finally block and keeps any partial text.
     */
    fun stop() { job?.cancel() }

    fun regenerate() {
        val c = conversation ?: return
        if (streaming) return
        // Example: [user, assistant] becomes [user] and the question is asked again. A list ending
        // in an assistant reply that follows another assistant message fails the user check below.
        val trimmed = if (c.messages.lastOrNull()?.role == "assistant") c.messages.dropLast(1) else c.messages
        if (trimmed.lastOrNull()?.role != "user") return
        conversation = c.copy(messages = trimmed)
        // The original attachment is not resent.
        respond(null)
    }

    fun rate(m: AiMessage, value: Int) {
        val c = conversation ?: return
        // Tapping the same rating again clears it to 0: rating 1 and value 1 gives 0. Feedback and
        // a toast are sent only for a non-zero result.
        val newValue = if (m.rating == value) 0 else value
        val msgs = c.messages.map { if (it.id == m.id) it.copy(rating = newValue) else it }
        val updated = c.copy(messages = msgs)
        store.save(updated)
        conversation = updated
        if (newValue != 0) {
            val q = questionFor(m)
            val a = parseAnswer(m.text).body
            client.sendFeedback(if (newValue > 0) "up" else "down", "", "", q, a)
            showToast(if (newValue > 0) "Thanks for the feedback!" else "Thanks — this helps us improve.")
        }
    }

    fun report(m: AiMessage, reason: String, note: String) {
        client.sendFeedback("report", reason, note, questionFor(m), parseAnswer(m.text).body)
        showToast("Report sent. JazakAllahu khairan.")
    }

    private fun questionFor(m: AiMessage): String {
        val msgs = conversation?.messages ?: return ""
        val idx = msgs.indexOfFirst { it.id == m.id }
        // If m is not found, indexOfFirst gives -1, which is raised to 0, so take(0) is empty and
        // the result is "".
        return msgs.take(idx.coerceAtLeast(0)).lastOrNull { it.role == "user" }?.text ?: ""
    }

    /**
     * Reading savedTick subscribes the caller to it; the check is always true, since the value
     * only grows from 0.
     */
    fun isSaved(m: AiMessage): Boolean = savedTick >= 0 && store.isSaved(m.id)

    fun toggleSave(m: AiMessage) {
        // Saved answers live in the store, not in state, so bump a counter to recompose.
        val ans = parseAnswer(m.text)
        val saved = store.toggleSaved(
            SavedAnswer(m.id, questionFor(m), ans.body, m.sources, System.currentTimeMillis())
        )
        savedTick += 1
        showToast(if (saved) "Answer saved" else "Removed from saved")
    }

    fun attach(uri: Uri) {
        viewModelScope.launch {
            // The file is read and encoded on the IO dispatcher. A null result shows the toast and
            // also clears any earlier attachment.
            val a = withContext(Dispatchers.IO) { readAttachment(uri) }
            if (a == null) showToast("Couldn't read that file (images or PDF up to 5 MB)")
            attachment = a
        }
    }

    fun clearAttachment() { attachment = null }

    private fun readAttachment(uri: Uri): Attachment? { return try {
        val resolver = appContext.contentResolver
        val mime = resolver.getType(uri).orEmpty()
        // Uses the last path segment, cut to 40 characters, or "attachment" when the URI has none.
        val name = uri.lastPathSegment?.substringAfterLast('/')?.take(40) ?: "attachment"
        if (mime == "application/pdf") {
            val bytes = resolver.openInputStream(uri)?.use { ByteStreams.limit(it, 5L * 1024 * 1024 + 1).readBytes() } ?: return null
            // 5 MB here is 5,242,880 bytes; at most one byte more is read, so a larger file is refused without being read whole.
            if (bytes.size > 5 * 1024 * 1024) return null
            Attachment(
                name = if (name.endsWith(".pdf", true)) name else "$name.pdf",
                mediaType = mime,
                base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
            )
        } else if (mime.startsWith("image/")) {
            // A stream that cannot be opened or decoded gives null; any exception while reading is
            // caught below and also gives null.
            val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
            val maxDim = 1568
            // Scales so the longer side is at most 1568: 3136x2000 gives scale 0.5 and 1568x1000,
            // while 1000x800 gives 1 and stays as is.
            val scale = minOf(1f, maxDim.toFloat() / maxOf(bitmap.width, bitmap.height))
            val scaled = if (scale < 1f) {
                Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * scale).toInt(),
                    (bitmap.height * scale).toInt(),
                    true
                )
            } else bitmap
            val out = ByteArrayOutputStream()
            // Every image, whatever its type, is re-encoded as JPEG at quality 85.
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, out)
            Attachment(name = "image", mediaType = "image/jpeg", base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP))
        } else null
    } catch (e: Exception) {
        null
    } }

    /**
     * Each call starts its own timer.
     */
    fun showToast(message: String) {
        toast = message
        viewModelScope.launch {
            delay(2400)
            // A newer message is not cleared by an older timer. The same text shown twice is
            // cleared by the first timer.
            if (toast == message) toast = null
        }
    }
}
