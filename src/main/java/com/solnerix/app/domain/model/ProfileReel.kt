/*
 * Holds one profile reel, whose caption and video URL default to empty.
 */
package com.solnerix.app.domain.model

data class ProfileReel(
    val id: String,
    val title: String,
    val views: String,
    val fullCaption: String = "",
    val videoUrl: String = "",
)
