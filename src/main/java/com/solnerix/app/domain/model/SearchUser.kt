/*
 * Describes one user search result; the photo and verification flag are optional.
 */
package com.solnerix.app.domain.model

data class SearchUser(
    val id: String,
    val name: String,
    val username: String,
    val photoUri: String? = null,
    val isVerified: Boolean = false
)
