/*
 * Starts a test notification, and on newer Android asks for notification permission first.
 */
package com.solnerix.app.presentation.salah.screen

import android.Manifest
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class TestNotificationClick(
    val notificationPermission: ManagedActivityResultLauncher<String, Boolean>,
    val viewModel: SalahViewModel
) : () -> Unit {
    override fun invoke() {
        // From API 33 posting needs a runtime grant, so this branch only launches the permission
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Older versions need no runtime grant, so the test runs at once.
            viewModel.testNotification()
        }
    }

}
