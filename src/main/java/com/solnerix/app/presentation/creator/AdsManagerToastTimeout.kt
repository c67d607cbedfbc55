/*
 * Clears the view model's toast 2.5 seconds later, and does nothing if none is set.
 */
package com.solnerix.app.presentation.creator

import kotlinx.coroutines.delay

internal class AdsManagerToastTimeout(private val vm: AdsViewModel) {
    suspend fun dismissToast() {
        if (vm.toast != null) {
            delay(2500)
            vm.toast = null
        }
    }
}
