package com.solnerix.app.data.session

/** An account remembered on this device. */
data class SavedAccount(
    val username: String,
    val name: String,
    val photo: String?,
    val loginId: String
)
