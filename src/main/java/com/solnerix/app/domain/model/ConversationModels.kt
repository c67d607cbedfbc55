package com.solnerix.app.domain.model

/** Collects the message's non-null extras (and a positive file size) into a map. */
fun extraFields(message: ConversationMessage): Map<String, Any> = with(message) {
    /**
     * Unset extras are left out instead of stored as nulls, so the map only holds set values.
     */
    val m = mutableMapOf<String, Any>()
    fileName?.let { m["fileName"] = it }
    /**
     * A zero or negative size counts as having no file size.
     */
    if (fileSize > 0) m["fileSize"] = fileSize
    /**
     * Coordinates use the short keys "lat" and "lng".
     */
    latitude?.let { m["lat"] = it }
    longitude?.let { m["lng"] = it }
    place?.let { m["place"] = it }
    contactUsername?.let { m["contactUsername"] = it }
    contactName?.let { m["contactName"] = it }
    contactPhoto?.let { m["contactPhoto"] = it }
    sticker?.let { m["sticker"] = it }
    m
}

/**
 * Units are 1024-based and KB uses integer division, so 1_536 gives "1 KB" while 1_572_864 gives
 * "1.5 MB".
 */
fun formatFileSize(bytes: Long): String = when {
    bytes >= 1_073_741_824L -> "%.1f GB".format(bytes / 1_073_741_824.0)
    bytes >= 1_048_576L -> "%.1f MB".format(bytes / 1_048_576.0)
    bytes >= 1_024L -> "%d KB".format(bytes / 1_024)
    else -> "$bytes B"
}

/** Maximum document size in bytes (200 MB). */
const val MAX_DOCUMENT_BYTES = 200L * 1024 * 1024
