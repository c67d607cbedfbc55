/*
 * When invoked, calls the open callback with the fixed string salah_qibla.
 */
package com.solnerix.app.presentation.salah.screen

internal class SalahScreenOpenQibla(
    private val onOpen: (String) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onOpen("salah_qibla")
    }
}
