package com.solnerix.app.presentation.feed.upload

private object MentionFormatterFirst : (String) -> CharSequence {
    override fun invoke(it: String) = "@" + it.removePrefix("@")
}
