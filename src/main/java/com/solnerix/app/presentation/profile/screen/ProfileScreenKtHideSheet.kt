/*
 * Asks the Material 3 SheetState to hide the sheet; as a suspend function it must be called from a
 * coroutine.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.material3.SheetState

private suspend fun hideSheet(sheetState: SheetState) {
    sheetState.hide()
}
