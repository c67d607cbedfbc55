package com.solnerix.app.data.call

/** Declines the call from its notification. */
suspend fun declineCallFromNotification(id: String) { CallApi.decline(id) }
