/*
 * Converts message kinds to and from the lowercase strings stored in Firestore, formats voice
 * lengths and one-line previews, and turns a message document into a ConversationMessage seen from
 * one user's side. parseChatMessage relies on parseChatType and formatDuration, so stored types
 * and durations read the same way here as in previews. Missing fields fall back to empty, zero,
 * false or null rather than failing, except a missing sender, which drops the message.
 */
package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.domain.model.ReplyPreview
import com.google.firebase.firestore.DocumentSnapshot

/** Message kinds that carry their content at a media URL. */
val MEDIA_TYPES = setOf(MessageType.IMAGE, MessageType.VOICE, MessageType.DOCUMENT)

/** MessageType → wire string, as stored in a message's `type` field. */
fun chatTypeName(type: MessageType): String = type.name.lowercase()

/** Wire string → MessageType; unknown or missing values read as TEXT. */
fun parseChatType(value: String?): MessageType =
    MessageType.entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: MessageType.TEXT

/** "1:05" style length of a voice message. */
fun formatDuration(ms: Long): String {
    // Truncates to whole seconds and clamps negatives to 0. For example, 65_400 ms becomes 65 s
    // and shows as "1:05".
    val seconds = (ms / 1000).coerceAtLeast(0)
    // Minutes are not folded into hours, so 3_725_000 ms shows as "62:05".
    return "%d:%02d".format(seconds / 60, seconds % 60)
}

/** The one-line text a chat list and notifications show for a message. */
fun chatPreview(type: MessageType, text: String, durationMs: Long, extra: Map<String, Any> = emptyMap()): String =
    when (type) {
        // A caption is trimmed; a blank one gives the plain "📷 Photo" label.
        MessageType.IMAGE -> if (text.isBlank()) "📷 Photo" else "📷 ${text.trim()}"
        MessageType.VOICE -> "🎤 Voice message (${formatDuration(durationMs)})"
        // The extra value is printed with toString; only a missing key falls back to the generic
        // label.
        MessageType.DOCUMENT -> "📄 ${extra["fileName"] ?: "Document"}"
        MessageType.LOCATION -> "📍 ${extra["place"] ?: "Location"}"
        MessageType.CONTACT -> "👤 ${extra["contactName"] ?: "Contact"}"
        // Uses the text first, then the sticker extra, then the word "Sticker".
        MessageType.STICKER -> text.ifBlank { extra["sticker"]?.toString() ?: "Sticker" }
        else -> text
    }

/** Maps one Firestore message document (1:1 or group) onto a [ConversationMessage] as [me] sees it. */
fun parseChatMessage(doc: DocumentSnapshot, me: String): ConversationMessage? {
    // Returning null lets callers skip documents that have no sender.
    val sender = doc.getString("senderUsername") ?: return null
    // A missing timestamp reads as 0, so the message sorts first by time.
    val at = doc.getLong("timestampMillis") ?: 0L
    val type = parseChatType(doc.getString("type"))
    // Each missing reply field becomes an empty string, and a missing reply type reads as TEXT.
    val reply = (doc.get("replyTo") as? Map<*, *>)?.let { map ->
        ReplyPreview(map["id"] as? String ?: "", map["sender"] as? String ?: "", map["text"] as? String ?: "", parseChatType(map["type"] as? String))
    }
    // Read for every type, but only VOICE messages get a formatted voiceDuration.
    val durationMs = doc.getLong("durationMs") ?: 0L
    // The flags are true only when stored as true. "Starred" means starredBy lists me, and
    // reaction keys and values are turned into strings, with an empty map when the field is
    // absent.
    return ConversationMessage(
        id = doc.id,
        senderUsername = sender,
        text = doc.getString("text"),
        timeLabel = formatTime(at),
        timestampMillis = at,
        isSentByMe = sender == me,
        type = type,
        voiceDuration = if (type == MessageType.VOICE) formatDuration(durationMs) else null,
        imageCaption = doc.getString("caption"),
        mediaUrl = doc.getString("mediaUrl"),
        durationMs = durationMs,
        replyTo = reply,
        isEdited = doc.getBoolean("edited") == true,
        isDeleted = doc.getBoolean("deleted") == true,
        isForwarded = doc.getBoolean("forwarded") == true,
        isStarred = (doc.get("starredBy") as? List<*>)?.contains(me) == true,
        reactions = (doc.get("reactions") as? Map<*, *>)?.entries?.associate { (k, v) -> k.toString() to v.toString() }.orEmpty(),
        fileName = doc.getString("fileName"),
        fileSize = doc.getLong("fileSize") ?: 0L,
        latitude = doc.getDouble("lat"),
        longitude = doc.getDouble("lng"),
        place = doc.getString("place"),
        contactUsername = doc.getString("contactUsername"),
        contactName = doc.getString("contactName"),
        contactPhoto = doc.getString("contactPhoto"),
        sticker = doc.getString("sticker"),
        senderName = doc.getString("senderName"),
        senderPhotoUri = doc.getString("senderPhotoUri"),
    )
}
