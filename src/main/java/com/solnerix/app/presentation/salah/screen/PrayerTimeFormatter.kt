/*
 * Turns a time value into display text for the prayer grid by delegating to the view model's
 * formatTime, so the grid depends only on a function.
 */
package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class PrayerTimeFormatter(
    private val viewModel: SalahViewModel,
) : (Long) -> String {
    override fun invoke(time: Long): String {
        return viewModel.formatTime(time)
    }
}
