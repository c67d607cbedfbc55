/*
 * Asks the view model for the share text at the moment of invocation, not at construction, and
 * passes it to shareText together with the held context.
 */
package com.solnerix.app.presentation.salah.screen

import android.content.Context

import com.solnerix.app.presentation.salah.component.shareText
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class SalahScreenShare(
    private val context: Context,
    private val viewModel: SalahViewModel
) : Function0<Unit> {
    override fun invoke() {
        shareText(context, viewModel.shareText())
    }
}
