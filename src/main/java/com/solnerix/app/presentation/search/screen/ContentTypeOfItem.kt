/*
 * Turns a per-user content-type function into an index lookup over the list; bad indices throw.
 */
package com.solnerix.app.presentation.search.screen

import com.solnerix.app.data.session.RegisteredUser

private class ContentTypeOfItem(
    private val contentType: (RegisteredUser) -> Any?,
    private val items: List<RegisteredUser>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
