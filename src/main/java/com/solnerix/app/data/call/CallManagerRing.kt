/*
 * Rings the call through CallApi, then prepares it on CallManager.main.
 */
package com.solnerix.app.data.call

import android.content.Context
import kotlinx.coroutines.launch

internal suspend fun ringIncoming(id: String, ctx: Context) {
    val url = CallApi.ring(id)
    // A blank url prepares nothing.
    if (url.isNotBlank()) CallManager.main.launch { prepareIncoming(ctx, url, id) }
}
