/*
 * Wraps one Dua and an open callback as a no-argument action that opens it.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua

internal class DuaOpenDua(
    private val openDua: (Dua) -> Unit,
    private val d: Dua,
) : () -> Unit {
    override fun invoke() {
        openDua(d)
    }
}
