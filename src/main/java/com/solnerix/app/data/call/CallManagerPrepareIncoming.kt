/*
 * Passes the ring result to CallManager.prepare, reordering arguments to context, url, id.
 */
package com.solnerix.app.data.call

import android.content.Context

internal fun prepareIncoming(ctx: Context, url: String, id: String) = CallManager.prepare(ctx, url, id)
