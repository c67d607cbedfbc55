/*
 * Immutable record of one library track, compared and copied by field values.
 */
package com.solnerix.app.data.story

data class LibraryTrack(
    val id: String,
    val title: String,
    val artist: String,
    val category: String,
    val url: String,
    val seconds: Int,
)
