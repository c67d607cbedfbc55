/*
 * Suspending wrapper that hides the given sheet state when it is invoked.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.material3.SheetState

private class ShareSheetHideCoroutine(private val sheetState: SheetState) {
    suspend operator fun invoke() = sheetState.hide()
}
