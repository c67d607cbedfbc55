package com.solnerix.app.data.call

/** Ends the call of a placed ticket on the server. */
internal suspend fun endPlacedCall(t: CallApi.Ticket) { CallApi.end(t.call.id) }
