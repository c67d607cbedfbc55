package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Double-tap → like + a transient heart burst. The burst is auto-cleared after a short delay.
 * The like action is read fresh from [doubleTapLike] at tap time.
 */
internal class ReelDoubleTapHandler(
    private val scope: CoroutineScope,
    private val doubleTapLike: State<() -> Unit>,
    private val showHeart: MutableState<Boolean>,
) : (Offset) -> Unit {
    override fun invoke(tapOffset: Offset) {
        doubleTapLike.value.invoke()
        showHeart.value = true
        // Timers are never cancelled: with taps at 0 and 500 ms, the first timer hides the second
        // heart at 700 ms.
        scope.launch {
            kotlinx.coroutines.delay(700)
            showHeart.value = false
        }
    }
}
