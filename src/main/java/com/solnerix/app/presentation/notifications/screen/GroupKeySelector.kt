/*
 * Key function that returns each group's own key, so the same group always yields the same key.
 */
package com.solnerix.app.presentation.notifications.screen

internal object GroupKeySelector : (NotificationGroup) -> Any {
    override fun invoke(group: NotificationGroup): Any = group.key
}
