/*
 * Click callback that writes the given member id into memberFor, overwriting any earlier value.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class SetMemberFor(
    private val memberFor: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(memberId: String) {
        memberFor.value = memberId
    }
}
