/*
 * Pairs a RegisteredUser with a reason string, compared by value.
 */
package com.solnerix.app.presentation.search.viewmodel

import com.solnerix.app.data.session.RegisteredUser

data class SearchSuggestion(val user: RegisteredUser, val reason: String)
