/*
 * Function object that turns a time value into display text by delegating to the view model's
 * formatTime. The card needs only a function and never sees the view model.
 */
package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class NextPrayerTimeFormatter(
    private val viewModel: SalahViewModel,
) : (Long) -> String {
    override fun invoke(time: Long): String {
        return viewModel.formatTime(time)
    }
}
