/*
 * Immutable value pairing a suggested contact's id and name with mutualInfo text.
 */
package com.solnerix.app.domain.model

data class ContactSuggestion(
    val id: String,
    val name: String,
    val mutualInfo: String
)
