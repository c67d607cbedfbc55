/*
 * Immutable record of one stored appeal, built by AppealStore.mine from Firestore.
 */
package com.solnerix.app.data.session

data class Appeal(
    val id: String,
    val kind: String,
    val username: String,
    val message: String,
    val status: String,
    val reply: String,
    val createdAt: Long,
)
