/*
 * Holds one badge's emoji, title, detail text and whether it is earned.
 */
package com.solnerix.app.data.learn

data class Badge(
    val emoji: String,
    val title: String,
    val detail: String,
    val earned: Boolean,
)
