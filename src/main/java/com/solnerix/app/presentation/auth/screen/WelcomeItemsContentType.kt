/*
 * Wraps a content-type function for a contact so it can be called with a list index.
 */
package com.solnerix.app.presentation.auth.screen

import com.solnerix.app.domain.model.ContactSuggestion

class WelcomeItemsContentType(
    private val contentType: (ContactSuggestion) -> Any?,
    private val items: List<ContactSuggestion>,
) {
    operator fun invoke(i: Int): Any? = contentType(items[i])
}
