/*
 * Pairs a category icon with the emoji shown under it.
 */
package com.solnerix.app.presentation.chat.component

internal data class EmojiCategory(val icon: String, val emojis: List<String>)
