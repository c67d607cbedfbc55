/*
 * Gives a chat row's own key, for use as a keyed list item's key function.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.component.ChatRow

private object ChatRowKey : Function1<ChatRow, Any> {
    override fun invoke(row: ChatRow): Any = row.key
}
