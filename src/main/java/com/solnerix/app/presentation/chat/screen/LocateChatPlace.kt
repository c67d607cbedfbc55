/*
 * Suspending block that looks up the current place with the given context and stores the result,
 * which may be null, in shared state, then clears the locating flag.
 */
package com.solnerix.app.presentation.chat.screen

import android.content.Context

import androidx.compose.runtime.MutableState

import com.solnerix.app.util.ChatLocation

import kotlinx.coroutines.CoroutineScope

internal class LocateChatPlace(
    private val ctx: Context,
    private val located: MutableState<ChatLocation.Place?>,
    private val locating: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        located.value = ChatLocation.current(ctx)
        locating.value = false
    }
}
