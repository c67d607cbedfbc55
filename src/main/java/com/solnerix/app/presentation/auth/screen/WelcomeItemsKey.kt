/*
 * Wraps a key function for a contact so it can be called with a list index over the same items.
 */
package com.solnerix.app.presentation.auth.screen

import com.solnerix.app.domain.model.ContactSuggestion

class WelcomeItemsKey(
    private val key: (ContactSuggestion) -> Any,
    private val items: List<ContactSuggestion>,
) {
    operator fun invoke(i: Int): Any = key(items[i])
}
