package com.solnerix.app.data.call

/** Marks a call ended on the server. */
internal suspend fun endCallById(id: String) { CallApi.end(id) }
