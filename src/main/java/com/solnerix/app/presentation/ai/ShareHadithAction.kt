/*
 * Hands shareText the given text plus a blank line and a fixed attribution line.
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.presentation.salah.component.shareText

internal class ShareHadithAction(private val context: android.content.Context, private val share: String) : () -> Unit { override fun invoke() = shareText(context, "$share\n\nShared from SolneRix") }
