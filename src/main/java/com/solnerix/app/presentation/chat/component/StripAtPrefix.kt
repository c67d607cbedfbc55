package com.solnerix.app.presentation.chat.component

/** Strips a leading "@" from the given text. */
internal object StripAtPrefix : (String) -> String {
    override fun invoke(it: String): String = it.removePrefix("@")
}
