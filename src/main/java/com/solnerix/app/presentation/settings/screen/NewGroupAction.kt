/*
 * Invoking navigates to "new_group", and nothing happens if AppNavigator.controller is null.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.AppNavigator

internal data object NewGroupAction : () -> Unit {
    override fun invoke() {
        AppNavigator.controller?.navigate("new_group")
    }
}
