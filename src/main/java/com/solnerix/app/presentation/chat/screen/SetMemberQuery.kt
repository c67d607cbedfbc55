/*
 * Callback that copies each new member-search text into memberQuery, empty strings included.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class SetMemberQuery(
    private val memberQuery: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(query: String) {
        memberQuery.value = query
    }
}
