package com.solnerix.app.data.session

/** Unread count and per-chat flags. */
data class UnreadInfo(
    val unread: Int,
    val muted: Boolean,
    val archived: Boolean,
    val lastTimestamp: Long = 0L,
    val lastSender: String = "",
    val deliveredToMe: Long = 0L,
    val blocked: Boolean = false,
)
