/*
 * Builds the column content for a settings row that sends a test notification. Its click handler
 * comes from notificationSettingsPageLambda13_1, which gets the same system-enabled state,
 * settings opener, context and view model. That handler uses them to choose between opening system
 * settings and posting the test.
 */
package com.solnerix.app.presentation.settings.screen

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel

private fun notificationSettingsPageLambda13(
            openSystem: () -> Unit,
            ctx: Context,
            viewModel: SettingsViewModel,
            systemOnDelegate: MutableState<Boolean>
        ): @Composable ColumnScope.() -> Unit = {
    SetRow(
        Icons.AutoMirrored.Filled.Send,
        "Send a test notification",
        "Check that alerts reach this phone",
        onClick = notificationSettingsPageLambda13_1(openSystem, ctx, viewModel, systemOnDelegate)
    )
}
