/*
 * Invoking it launches the supplied launcher once; grant results return to that launcher's
 * callback as a permission-to-granted map.
 */
package com.solnerix.app.presentation.feed.upload

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Requests coarse and fine location permissions.
 */
internal class LocationPermissionRequest(
    private val permission: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
) : () -> Unit {

    override fun invoke() {
        // Asking for both together lets the user grant only approximate location.
        permission.launch(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ),
        )
    }
}
