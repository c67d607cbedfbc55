/*
 * Forwards each edit of the contact search field to setContactPickerQuery on the query state.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.runtime.MutableState

class ContactQueryChangeAction(
    private val query: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        setContactPickerQuery(query, it)
    }
}
