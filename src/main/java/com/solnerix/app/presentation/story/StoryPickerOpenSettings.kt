/*
 * Clears the problem message, then tries to open this app's details page in the system settings.
 */
package com.solnerix.app.presentation.story

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.compose.runtime.MutableState

internal class StoryPickerOpenSettings(
    private val problem: MutableState<String?>,
    private val ctx: Context
) : () -> Unit {
    override fun invoke() {
        problem.value = null
        // Any exception from startActivity, such as no activity handling the intent, is caught and
        // dropped, so the tap does nothing.
        runCatching {
            ctx.startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", ctx.packageName, null)
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
