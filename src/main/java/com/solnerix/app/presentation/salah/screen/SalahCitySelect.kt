/*
 * Adapts a City choice into a plain (City) -> Unit callback that updates the view model and then
 * sets the shared sheet state to null.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.salah.City
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

/** Selects a city, then closes the picker. */
class SalahCitySelect(
    private val viewModel: SalahViewModel,
    private val sheet: MutableState<SalahSheet?>
) : (City) -> Unit {
    override fun invoke(city: City) {
        viewModel.setCity(city)
        setSalahSheet(sheet, null)
    }
}
