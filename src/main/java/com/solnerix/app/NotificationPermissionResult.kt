package com.solnerix.app

/**
 * Permission request callback; granted and denied both leave app state unchanged.
 */
internal object NotificationPermissionResult : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        // The permission result is ignored.
    }
}
