package com.solnerix.app.data.call

/** Ends the given call on the server. */
internal suspend fun endCallFor(callId: String) = endCallById(callId)
