/*
 * Backs the chat settings screen for the user signed in through UserSession. It loads that user's
 * groups, and a single list of direct chats and groups sorted by recency. It also saves the
 * group-add preference locally and remotely, stores a picked wallpaper photo in app files, and
 * exports one chat as a text file offered through the system share chooser. Results reach the UI
 * through Compose state fields written from viewModelScope coroutines, where null means not loaded
 * yet or, for exporting, that no export is running.
 */
package com.solnerix.app.presentation.settings.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.data.session.GroupChatStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.data.session.chatPreview
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.domain.model.extraFields
import com.solnerix.app.util.ChatPrefs
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Chat settings hub: wallpaper, group permission, and chat export. */
@HiltViewModel
class ChatSettingsViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val conversationStore: ConversationStore,
    private val groupStore: GroupChatStore,
    private val userSession: UserSession
) : ViewModel() {

    /**
     * Read fresh on every access, so a sign-out between calls is noticed; null means nobody is
     * signed in, and callers then return early.
     */
    private val me: com.solnerix.app.data.session.RegisteredUser? get() = userSession.currentUser.value

    /**
     * Stays null until the first load completes, so the UI can tell "not loaded" apart from an
     * empty list.
     */
    var groups by mutableStateOf<List<GroupChat>?>(null); private set

    fun load() {
        val user = me
        val item = user ?: return
        viewModelScope.launch {
            groups = groupStore.myGroups(item.username)
        }
    }

    var chats by mutableStateOf<List<ConversationSummary>?>(null); private set

    /** Loads the user's direct chats and groups, newest first. */
    fun loadChats() {
        val user = me
        val item = user ?: return
        viewModelScope.launch {
            // A failure fetching direct chats falls back to an empty list so groups still appear;
            // errors from myGroups are not caught here.
            val dms = runCatching { conversationStore.getConversationsSummaryForUser(item.username) }
                .getOrDefault(emptyList())
            // Each group is wrapped as a summary keyed "group:<id>" with blank preview text, so it
            // can be sorted with direct chats by lastTimestamp.
            val myGroups = groupStore.myGroups(item.username).map { g ->
                ConversationSummary(
                    otherUsername = "group:${g.id}", otherName = g.name, otherPhotoUri = g.photoUri,
                    lastMessage = "", lastTimeLabel = "", lastTimestamp = g.lastTimestamp,
                    unreadCount = 0, groupId = g.id, memberCount = g.members.size
                )
            }
            // For example, a direct chat at timestamp 200 and a group at 500 list the group first.
            chats = (dms + myGroups).sortedByDescending { it.lastTimestamp }
        }
    }

    fun setGroupAdd(value: String) {
        // The local preference is saved even when there is no user or uid; only the server update
        // needs both.
        ChatPrefs.setGroupAdd(value)
        val item = me
        val me = item ?: return
        val uid0 = me.uid
        val uid = uid0 ?: return
        viewModelScope.launch { groupStore.setGroupAddPolicy(uid, value) }
    }

    /** Copy a picked photo into app storage and set it as the chat wallpaper. */
    fun useWallpaperPhoto(uri: Uri, onDone: (Boolean) -> Unit) {
        viewModelScope.launch {
            val path = withContext(Dispatchers.IO) {
                runCatching {
                    // The timestamp in the name gives every copy a new path, so the file the
                    // wallpaper currently points to is never overwritten mid-copy.
                    val out = File(appContext.filesDir, "chat_wallpaper_${System.currentTimeMillis()}.jpg")
                    appContext.contentResolver.openInputStream(uri)?.use { input ->
                        out.outputStream().use { input.copyTo(it) }
                    }
                    // Remove previously saved wallpaper photos once the new copy holds data.
                    if (out.length() > 0) appContext.filesDir.listFiles()
                        ?.filter { it.name.startsWith("chat_wallpaper_") && it != out }
                        ?.forEach { it.delete() }
                    // If the source cannot be opened or is empty, the file stays zero-length and
                    // this yields null, so the wallpaper setting and old photos are kept; any
                    // exception also becomes null.
                    out.takeIf { it.length() > 0 }?.absolutePath
                }.getOrNull()
            }
            path?.let { ChatPrefs.setWallpaper("photo", it) }
            onDone(path != null)
        }
    }

    /**
     * Holds the otherUsername of the chat being exported so the UI can mark that row; the finally
     * block clears it whatever the outcome.
     */
    var exporting by mutableStateOf<String?>(null); private set

    /** Exports the whole chat as a text file and opens the system share sheet. */
    fun export(chat: ConversationSummary, onError: (String) -> Unit) {
        val user = me ?: return
        exporting = chat.otherUsername
        viewModelScope.launch {
            try {
                // Group chats are fetched by group id, direct chats by the pair of usernames.
                val messages = if (chat.groupId != null) groupStore.fetchMessages(chat.groupId, user.username)
                else conversationStore.fetchMessages(user.username, chat.otherUsername)
                // If both name parts are blank, the user's own messages are labelled "You".
                val myName = "${user.firstName} ${user.lastName}".trim().ifBlank { "You" }
                val text = buildText(chat, messages, myName)
                val file = withContext(Dispatchers.IO) {
                    val dir = File(appContext.cacheDir, "chat_exports").apply { mkdirs() }
                    // Keeps only ASCII letters, digits, space, underscore and hyphen, so "Ana/Lí"
                    // becomes "AnaL"; a later export of a chat with the same cleaned name
                    // overwrites this file.
                    val safe = chat.otherName.replace(Regex("[^A-Za-z0-9 _-]"), "").trim().ifBlank { "chat" }
                    File(dir, "SolneRix chat with $safe.txt").apply { writeText(text) }
                }
                // The authority must match a FileProvider that shares this cache folder, or this
                // call throws and the error message is shown.
                val uri = FileProvider.getUriForFile(
                    appContext, "${appContext.packageName}.fileprovider", file
                )
                val share = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    putExtra(Intent.EXTRA_SUBJECT, "SolneRix chat with ${chat.otherName}")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // Starting from the application context rather than an activity requires the
                // NEW_TASK flag on the chooser.
                appContext.startActivity(
                    Intent.createChooser(share, "Export chat").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e: Exception) {
                // Every failure, including file and sharing errors, reports this same message.
                onError("Couldn't export this chat. Check your internet and try again.")
            } finally {
                exporting = null
            }
        }
    }

    private fun buildText(
        chat: ConversationSummary,
        messages: List<com.solnerix.app.domain.model.ConversationMessage>,
        myName: String
    ): String {
        // Locale.ENGLISH fixes the AM/PM text whatever the device language; times use the device's
        // default time zone.
        val fmt = SimpleDateFormat("dd/MM/yyyy, h:mm a", Locale.ENGLISH)
        val sb = StringBuilder()
        sb.appendLine("SolneRix chat with ${chat.otherName}")
        sb.appendLine("Exported ${fmt.format(Date())}")
        sb.appendLine()
        for (m in messages) {
            // System messages are written without a sender.
            val sender = when {
                m.type == MessageType.SYSTEM -> null
                m.isSentByMe -> myName
                // In groups, a missing display name falls back to the username without its leading
                // "@".
                chat.isGroup -> m.senderName ?: m.senderUsername.removePrefix("@")
                else -> chat.otherName
            }
            val body = when {
                m.isDeleted -> "This message was deleted"
                // Media and other non-text types are written as their preview text, followed by
                // the media URL in parentheses when one exists.
                m.type != MessageType.TEXT && m.type != MessageType.SYSTEM ->
                    chatPreview(m.type, m.text ?: "", m.durationMs, extraFields(m)) +
                        (m.mediaUrl?.let { " ($it)" } ?: "")
                else -> m.text.orEmpty()
            }
            sb.append("[${fmt.format(Date(m.timestampMillis))}] ")
            if (sender != null) sb.append("$sender: ")
            sb.appendLine(body)
        }
        // The header is still written for an empty chat, followed by this placeholder line.
        if (messages.isEmpty()) sb.appendLine("(No messages)")
        return sb.toString()
    }
}
