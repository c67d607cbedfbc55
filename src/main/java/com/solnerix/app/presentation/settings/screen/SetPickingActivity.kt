/*
 * A no-argument callback that sets the shared picking state to the ACTIVITY tone kind.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.util.Tones

class SetPickingActivity(private val picking: MutableState<Tones.Kind?>) : () -> Unit {
    override fun invoke() {
        picking.value = Tones.Kind.ACTIVITY
    }
}
