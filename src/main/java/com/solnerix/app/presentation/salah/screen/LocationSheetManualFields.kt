/*
 * Draws a toggle button and, when it is expanded, a form for entering a location name, latitude
 * and longitude by hand. The caller owns every field value and the expanded flag as MutableState
 * objects. Because this code never resets them, typed text survives collapsing and reopening, and
 * each edit triggers recomposition. On every recomposition the coordinate strings are parsed and
 * range-checked, and only a valid pair enables the submit button, which passes the name and both
 * doubles to onManual.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

/**
 * State shared with the location sheet for the manual coordinate entry item.
 */
internal class LocationSheetManualFields(
    val onManual: (String, Double, Double) -> Unit,
    val showManual: MutableState<Boolean>,
    val palette: SalahPalette,
    val name: MutableState<String>,
    val lat: MutableState<String>,
    val lng: MutableState<String>,
)

/**
 * Part of the location sheet: the collapsible manual coordinate entry
 * block, emitted when the "enter manually" toggle is expanded.
 */
@Composable
internal operator fun LocationSheetManualFields.invoke(scope: LazyItemScope) {
    // Manual button toggles the lat/lng entry block.
    TextButton(
        onClick = {
            showManual.value = !showManual.value
        },
    ) {
        // The icon and label sit side by side with a 6dp gap inside the toggle button.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Icon(
                imageVector = Icons.Filled.Edit,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = palette.subtext,
            )
            Text(
                text = "Enter manually",
                color = palette.subtext,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }

    /**
     * Everything below is composed only while the flag is true, and collapsing leaves name, lat
     * and lng unchanged.
     */
    if (showManual.value) {
        // The name is never validated, so an empty name reaches onManual as it is.
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Location name") },
            singleLine = true,
        )

        // Each coordinate field has weight(1f), so the two fields split the row width equally,
        // less the 8dp gap.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The decimal keyboard type only picks the soft keyboard, and the field still stores
            // whatever string arrives. The parsing below is what decides validity.
            OutlinedTextField(
                value = lat.value,
                onValueChange = { lat.value = it },
                modifier = Modifier.weight(1f),
                label = { Text("Latitude") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
            OutlinedTextField(
                value = lng.value,
                onValueChange = { lng.value = it },
                modifier = Modifier.weight(1f),
                label = { Text("Longitude") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
        }

        val parsedLat = lat.value.toDoubleOrNull()
        val parsedLng = lng.value.toDoubleOrNull()
        // Both bounds are inclusive. A latitude of "91" parses to 91.0 and fails, while a
        // longitude of "-180" passes. "NaN" parses to NaN but fails both range checks.
        val valid = parsedLat != null && parsedLng != null &&
                parsedLat in -90.0..90.0 &&
                parsedLng in -180.0..180.0

        // enabled = valid already blocks taps on bad input. The null checks are repeated inside
        // the lambda so the doubles smart-cast for the call. Each edit recomposes, so the lambda
        // always holds the latest parsed values.
        TextButton(
            onClick = {
                if (valid && parsedLat != null && parsedLng != null) onManual(name.value, parsedLat, parsedLng)
            },
            enabled = valid,
        ) {
            Text("Set location")
        }
    }
}
