package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.getValue

/** The manual location form's submit: [lat] and [lng] are the parsed fields, null when unreadable. */
internal class ManualSubmitClick(
    val valid: Boolean,
    val nameState: androidx.compose.runtime.MutableState<String>,
    val onManual: (String, Double, Double) -> Unit,
    val lat: Double?,
    val lng: Double?,
)

internal fun ManualSubmitClick.invoke() {
  // Any submit that is not valid is ignored.
  if (!valid) return
  val name by nameState
  // The non-null assertions throw unless a valid form always has lat and lng set.
  onManual(name, lat!!, lng!!)
}
