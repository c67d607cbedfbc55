/*
 * Prepends one at sign unless present, so "abc" and "@abc" both give "@abc".
 */
package com.solnerix.app.presentation.feed.screen

internal object AddAtPrefix : (String) -> CharSequence {
    override fun invoke(it: String) = "@" + it.removePrefix("@")
}
