package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

/** Formats one prayer time using the view model. */
class SalahTimeFormatter(private val viewModel: SalahViewModel) : (Long) -> String {
    /**
     * Wraps the view model call so it can be passed as a plain function value.
     */
    override fun invoke(time: Long): String = viewModel.formatTime(time)
}
