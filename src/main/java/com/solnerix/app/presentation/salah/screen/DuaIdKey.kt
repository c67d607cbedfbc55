/*
 * Maps a dua to its id, for use as an item key.
 */
package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.SalahDua

internal object DuaIdKey : (SalahDua) -> Any {
    override operator fun invoke(it: SalahDua): Any = it.id
}
