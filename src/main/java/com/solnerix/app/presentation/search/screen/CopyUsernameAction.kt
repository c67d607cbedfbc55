/*
 * Copies the viewed account's username to the clipboard as an @-prefixed handle. It first closes
 * the menu through the shared showMenu flag, then confirms the copy with a toast from the view
 * model.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.profile.screen.cleanHandle
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel

internal class CopyUsernameAction(
    val clipboard: ClipboardManager,
    private val account: RegisteredUser?,
    private val viewModel: UserProfileViewModel,
    val showMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
        // A null account falls back to an empty username, so the copy and the toast still run.
        clipboard.setText(AnnotatedString("@" + (account?.username ?: "").cleanHandle()))
        viewModel.showToast("Username copied")
    }
}
