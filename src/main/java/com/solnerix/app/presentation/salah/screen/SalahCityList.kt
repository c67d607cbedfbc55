/*
 * Shows the known cities as a scrollable list capped at 420 dp high. Tapping a row closes the city
 * dialog through the shared flag and passes that city to the view model.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.salah.knownCities
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

@Composable
internal fun SalahCityList(
    viewModel: SalahViewModel,
    cityDialogState: MutableState<Boolean>
) {
    LazyColumn(modifier = Modifier.heightIn(max = 420.dp)) {
        // Each entry of knownCities gets one row, so an empty list yields an empty column.
        items(knownCities) { city ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Closing the dialog and choosing the city happen in one click handler, so
                        // a single tap both selects and dismisses.
                        cityDialogState.value = false
                        viewModel.setCity(city)
                    }
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Weight 1f lets the name take all the width the country label leaves, pushing the
                // country to the right edge.
                Text(
                    text = city.name,
                    modifier = Modifier.weight(1f),
                    fontSize = 14.sp
                )
                Text(
                    text = city.country,
                    color = Color.Gray,
                    fontSize = 12.sp
                )
            }
        }
    }
}
