package com.solnerix.app.presentation.content

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.solnerix.app.data.session.Guidelines
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Gates an action behind the relevant Community Guidelines sheet: if the guidelines still need
 * agreeing to, shows the sheet and runs the action once agreed; otherwise runs it straight away.
 */
class GuidelineGate(
    private val kind: Guidelines.Kind,
    private val signup: Boolean,
    private val ctx: Context,
    private val scope: CoroutineScope,
) {
    private var next: (() -> Unit)? = null
    private var checking = false

    /** True while the guidelines sheet should be shown. */
    internal var showing by mutableStateOf(false)

    /** Run [action] now, or after the guidelines are agreed to. */
    fun proceed(action: () -> Unit) {
        // Taps are ignored while a check is running or the sheet is up, so a double tap can't
        // start two checks or replace the pending action.
        if (checking || showing) return
        checking = true
        scope.launch {
            // If the check throws, the guidelines count as not needed and the action runs at once.
            val needed = runCatching { Guidelines.needed(ctx, kind, signup) }.getOrDefault(false)
            checking = false
            if (needed) {
                next = action
                showing = true
            } else {
                action()
            }
        }
    }

    /** "I Understand" tapped. */
    internal fun understood() {
        Guidelines.agreed(ctx, kind, signup)
        showing = false
        // The pending action is cleared before it runs, so it runs at most once.
        val next = next
        this.next = null
        next?.invoke()
    }

    /** Sheet dismissed without agreeing; cancels what it was gating. */
    internal fun closed() {
        showing = false
        next = null
    }
}
