/*
 * Adapts a per-friend key function to the index-based key lookup that lazy list items take.
 */
package com.solnerix.app.presentation.chat.component

import com.solnerix.app.data.session.GroupFriend

internal class ContactPickerKeyAt(
    private val key: (GroupFriend) -> Any,
    private val items: List<GroupFriend>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
