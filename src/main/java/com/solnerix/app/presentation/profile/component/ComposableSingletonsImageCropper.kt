/*
 * Keeps a single fixed composable lambda that draws a white Material close icon with the
 * accessibility description "Cancel". Because it is stored as a val in an object, every caller
 * shares the same instance.
 */
package com.solnerix.app.presentation.profile.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object `ComposableSingletons$ImageCropperKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = "Cancel", tint = Color.White)
    }
}
