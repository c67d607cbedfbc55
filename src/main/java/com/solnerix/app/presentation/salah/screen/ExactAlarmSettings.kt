/*
 * Opens the system screen for granting this app exact-alarm scheduling, packaged as a no-argument
 * callback.
 */
package com.solnerix.app.presentation.salah.screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

internal class ExactAlarmSettings(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // NEW_TASK lets this start from a non-activity Context.
        context.startActivity(
            Intent(
                Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Uri.parse("package:${context.packageName}"),
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}
