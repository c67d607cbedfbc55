/*
 * Adapts a per-item content-type function to the lazy list's index-based lookup.
 */
package com.solnerix.app.presentation.chat.component

import com.solnerix.app.data.session.GroupFriend

internal class ContactPickerTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<GroupFriend>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
