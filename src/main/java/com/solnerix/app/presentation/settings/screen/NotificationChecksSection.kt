/*
 * Shows two settings rows with an inset divider between them: one for whether the app may run in
 * the background, and one that runs a server push test. The background row only reads the shared
 * `background` flag; it does not update that flag itself. The test row shares `testing` and
 * `testResult` with the caller. A tap sets both, then a coroutine on `scope` fills in the result
 * and clears `testing`.
 */
package com.solnerix.app.presentation.settings.screen

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryAlert
import androidx.compose.material.icons.filled.BatteryFull
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel
import com.solnerix.app.util.PushCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotificationChecksSection(
    private val c: SetColors,
    private val background: MutableState<Boolean>,
    private val ctx: Context,
    private val testing: MutableState<Boolean>,
    private val testResult: MutableState<String?>,
    private val scope: CoroutineScope,
    private val vm: SettingsViewModel,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        val bgOk = background.value
        // When background activity is not allowed, the row is tappable and asks the system through
        // `ctx`; otherwise it is shown disabled with a no-op click.
        if (!bgOk) {
            SetRow(
                Icons.Filled.BatteryAlert,
                "Allow background activity",
                "Your phone may stop SolneRix in the background, so messages arrive late or not at all. Tap and choose Allow.",
                c.danger,
                onClick = { PushCheck.askBackground(ctx) }
            )
        } else {
            SetRow(
                Icons.Filled.BatteryFull,
                "Background activity allowed",
                "Messages can reach this phone when the app is closed",
                enabled = false,
                onClick = {}
            )
        }
        val line = c.line
        HorizontalDivider(
            Modifier.padding(start = 64.dp),
            color = line
        )

        // The subtitle shows the last test result, or the default description while `testResult`
        // is null.
        SetRow(
            Icons.Filled.CheckCircle,
            if (testing.value) "Checking… (up to 25 seconds)" else "Check notifications",
            testResult.value
                ?: "Sends a test notification through the server and tells you what happened",
            enabled = !testing.value,
            onClick = {
                if (!testing.value) {
                    testing.value = true
                    // Clearing the old result makes the subtitle fall back to the default text
                    // during the check.
                    testResult.value = null
                    scope.launch {
                        // With no user or no username, the test is sent with an empty string.
                        val result = vm.user?.username.orEmpty().let { PushCheck.sendTest(it) }
                        // The result is stored before `testing` is cleared, so the re-enabled row
                        // already shows the new outcome.
                        testResult.value = result
                        testing.value = false
                    }
                }
            }
        )
    }
}
