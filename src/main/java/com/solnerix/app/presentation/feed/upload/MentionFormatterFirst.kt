/*
 * Adds one leading @ after dropping at most one existing @, so "tag" and "@tag" both become
 * "@tag".
 */
package com.solnerix.app.presentation.feed.upload

internal object MentionFormatterFirst : (String) -> CharSequence {
    override fun invoke(it: String) = "@" + it.removePrefix("@")
}
