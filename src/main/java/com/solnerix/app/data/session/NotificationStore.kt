package com.solnerix.app.data.session

/**
 * Run on lowercased text; a handle needs at least three characters.
 */
private val MentionRegex = Regex("@[a-z0-9_]{3,}")

// Lowercased @mentions (including the leading '@') found in a message.
fun mentionsIn(text: String): Set<String> =
    MentionRegex.findAll(text.lowercase()).map { it.value }.toSet()
