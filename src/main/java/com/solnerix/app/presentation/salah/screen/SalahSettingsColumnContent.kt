/*
 * Draws the clock and location part of the salah settings screen inside a caller's column.
 * Switches write through the view model's updateSettings with a copied settings value, while the
 * timezone and location labels come from the UI state. The GPS button only asks for location
 * permissions through the launcher, so the permission result is handled by the callback given when
 * the launcher was created. The city button only raises a shared flag that the caller uses to show
 * its dialog.
 */
package com.solnerix.app.presentation.salah.screen

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Autorenew
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.data.salah.SalahSettings
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.GreenPill
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

/**
 * settings is the value passed at construction, so the switches show that value, while state is
 * read through .value on each draw and so recomposes on change.
 */
internal class SalahSettingsColumnContent(
    private val settings: SalahSettings,
    private val viewModel: SalahViewModel,
    private val state: State<SalahUiState>,
    private val launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val cityDialog: MutableState<Boolean>,
    private val palette: SalahPalette,
) {
    /**
     * Takes the caller's ColumnScope so these rows join that column, and apply makes the scope the
     * receiver for the calls below.
     */
    @Composable
    operator fun invoke(receiver: ColumnScope) {
        receiver.apply {
            SwitchRow(
                title = "24-hour time",
                subtitle = "Show 13:00 instead of 1:00 PM",
                checked = settings.use24Hour,
                icon = Icons.Filled.AccessTime,
                onChange = { viewModel.updateSettings { copy(use24Hour = it) } },
            )
            SettingDivider()
            // Only a label with no control, since the timezone is shown as automatic.
            InfoLine("Timezone", "${state.value.timeZoneLabel} · automatic", Icons.Filled.Language)
            SettingDivider()
            InfoLine("Current location", state.value.location.label, Icons.Filled.LocationOn)
            Row(
                modifier = Modifier.padding(top = 6.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Fine and coarse are both requested so the user can grant either precision, and
                // the label reads Finding… while state reports locating.
                GreenPill(
                    if (state.value.locating) "Finding…" else "Use GPS",
                    icon = Icons.Filled.MyLocation,
                    onClick = {
                        launcher.launch(
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                            ),
                        )
                    },
                )
                // Only sets the flag to true, and nothing here sets it back.
                OutlinedButton(
                    onClick = { cityDialog.value = true },
                    shape = RoundedCornerShape(20.dp),
                ) { Text("Choose city", color = palette.green) }
            }
            // Only stores the preference, and the subtitle ties it to GPS use.
            SwitchRow(
                title = "Update automatically",
                subtitle = "Refresh location when you use GPS",
                checked = settings.autoLocation,
                icon = Icons.Filled.Autorenew,
                onChange = { viewModel.updateSettings { copy(autoLocation = it) } },
            )
        }
    }
}
