/*
 * Holds a numbered, titled level with its floor and a nullable next value.
 */
package com.solnerix.app.presentation.profile.screen

internal data class ImanLevel(
    val number: Int,
    val title: String,
    val floor: Int,
    val next: Int?,
)
