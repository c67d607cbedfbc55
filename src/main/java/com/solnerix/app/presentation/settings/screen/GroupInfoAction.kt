/*
 * When invoked, navigates to "group_info/<id>" for the given group, and does nothing if
 * AppNavigator.controller is null.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.util.AppNavigator

internal class GroupInfoAction(private val group: GroupChat) : () -> Unit {
    override fun invoke() {
        AppNavigator.controller?.navigate("group_info/${group.id}")
    }
}
