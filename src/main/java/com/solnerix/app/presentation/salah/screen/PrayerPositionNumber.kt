/*
 * Maps a prayer position to its number, returned typed as Any.
 */
package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.SalahPosition

internal object PrayerPositionNumber : (SalahPosition) -> Any {
    override fun invoke(it: SalahPosition): Any = it.number
}
