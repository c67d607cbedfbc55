/*
 * Accept action for the block confirmation: it toggles blocking through the view model, then hides
 * the dialog by clearing its flag.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel

internal class ConfirmBlockAccept(private val viewModel: UserProfileViewModel, private val confirmBlock: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        viewModel.toggleBlock()
        confirmBlock.value = false
    }
}
