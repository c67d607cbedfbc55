/*
 * Prefixes a username with @ to render it as a mention.
 */
package com.solnerix.app.presentation.feed.upload

internal object ConfirmSheetMention2 : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = "@$it"
}
