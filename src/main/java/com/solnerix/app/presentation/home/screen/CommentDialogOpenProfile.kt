/*
 * Stores the tapped username in the shared holder before navigating to the user_profile route; if
 * the controller is null, only the holder changes.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.util.AppNavigator

internal object CommentDialogOpenProfile : Function1<String, Unit> {
    override fun invoke(username: String) {
        SelectedUserHolder.selectedUsername = username
        AppNavigator.controller?.navigate("user_profile")
    }
}
