/*
 * Opens a time picker for the afternoon reminder, starting at r.afternoonAt, and sends the chosen
 * value through AfternoonTimePicked to the view model.
 */
package com.solnerix.app.presentation.dua.screen

import android.content.Context
import com.solnerix.app.data.dua.DuaReminderSettings
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

class AfternoonTimeClick(
    private val r: DuaReminderSettings,
    private val vm: DuaViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() = pickTime(context, r.afternoonAt, AfternoonTimePicked(vm))
}
