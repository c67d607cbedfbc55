/*
 * Opens a time picker for the evening reminder, starting at r.eveningAt, and sends the result
 * through EveningTimePicked to the view model.
 */
package com.solnerix.app.presentation.dua.screen

import android.content.Context
import com.solnerix.app.data.dua.DuaReminderSettings
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

class EveningTimeClick(
    private val r: DuaReminderSettings,
    private val vm: DuaViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() = pickTime(context, r.eveningAt, EveningTimePicked(vm))
}
