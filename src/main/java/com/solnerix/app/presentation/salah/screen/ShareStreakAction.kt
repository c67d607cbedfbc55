/*
 * Share action that builds the streak text through the view model and hands it, together with the
 * Android context, to the shareText helper, which the caller passes on to the system.
 */
package com.solnerix.app.presentation.salah.screen

import android.content.Context
import com.solnerix.app.presentation.salah.component.shareText
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class ShareStreakAction(
    private val context: Context,
    private val viewModel: SalahViewModel,
) : () -> Unit {
    override fun invoke() {
        // Read at click time rather than at construction.
        shareText(context, viewModel.shareText())
    }
}
