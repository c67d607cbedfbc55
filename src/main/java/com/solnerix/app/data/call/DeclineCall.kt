package com.solnerix.app.data.call

/** Tells the server the callee declined the call. */
suspend fun declineCall(id: String) { CallApi.decline(id) }
