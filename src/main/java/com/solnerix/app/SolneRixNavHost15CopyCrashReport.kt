/*
 * Copies the crash report to the clipboard as labeled plain text, shows a short confirmation
 * toast, then runs the close callback.
 */
package com.solnerix.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

internal class SolneRixNavHost15CopyCrashReport(
    private val crashContext: Context,
    private val report: String,
    private val close: Function0<Unit>,
) : Function0<Unit> {
    override fun invoke() {
        // The cast throws if the service is not a ClipboardManager, and then close never runs.
        val clipboard = crashContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("SolneRix crash report", report))
        Toast.makeText(crashContext, "Crash report copied", Toast.LENGTH_SHORT).show()
        close()
    }
}
