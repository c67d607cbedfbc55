/*
 * A no-argument callable that copies the given share text to the clipboard, labelled Hadith.
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.presentation.salah.component.copyToClipboard

internal class CopyHadithAction(private val context: android.content.Context, private val share: String) : () -> Unit { override fun invoke() = copyToClipboard(context, "Hadith", share) }
