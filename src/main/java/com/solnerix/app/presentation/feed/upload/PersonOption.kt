/*
 * A selectable person: username, name, optional photo, and a reason defaulting to empty.
 */
package com.solnerix.app.presentation.feed.upload

data class PersonOption(
    val username: String,
    val name: String,
    val photo: String?,
    val reason: String = "",
)
