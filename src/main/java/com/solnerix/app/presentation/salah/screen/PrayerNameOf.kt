package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.PrayerRakats

/** Key selector returning the prayer of a `PrayerRakats` entry. */
private object PrayerNameOf : (PrayerRakats) -> Any? {
    /**
     * Entries with equal prayer values produce the same key.
     */
    override fun invoke(it: PrayerRakats): Any? = it.prayer
}
