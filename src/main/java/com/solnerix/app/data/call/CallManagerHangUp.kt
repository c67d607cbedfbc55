/*
 * Ends the given call id via CallApi.end, suspending until it returns.
 */
package com.solnerix.app.data.call

internal suspend fun hangUpCall(id: String) {
    CallApi.end(id)
}
