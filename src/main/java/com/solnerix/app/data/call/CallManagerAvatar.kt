/*
 * Loads a peer avatar on the background scope, yielding null if it exceeds 800 ms.
 */
package com.solnerix.app.data.call

import android.content.Context
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun fetchAvatar(ctx: Context, photo: String) =
    withTimeoutOrNull(800) { CallManager.bg.async { avatarBlock(ctx, photo) }.await() }
