package com.solnerix.app.presentation.feed.upload

private object MentionFormatterSecond : (String) -> CharSequence {
    /**
     * Same rule: at most one leading @ is removed, then one is added.
     */
    override fun invoke(it: String) = "@" + it.removePrefix("@")
}
