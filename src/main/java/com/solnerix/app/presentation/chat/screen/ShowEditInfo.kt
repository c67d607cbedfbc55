/*
 * Click callback that sets editInfo to true, the flag GroupInfoHeader hands to EditInfoClick.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class ShowEditInfo(
    private val editInfo: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        editInfo.value = true
    }
}
