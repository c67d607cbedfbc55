package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.getValue

internal fun ManualSubmitClick.invoke() {
  // Any submit that is not valid is ignored.
  if (!valid) return
  val name by nameState
  // The non-null assertions throw unless a valid form always has lat and lng set.
  onManual(name, lat!!, lng!!)
}
