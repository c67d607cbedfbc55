package com.solnerix.app.util

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatesTest {
    @Test
    fun homeShowsTheUmmAlQuraDate() {
        val firstOfRamadan = Calendar.getInstance().apply { set(2025, Calendar.MARCH, 1, 12, 0) }.timeInMillis
        assertEquals("1 Ramadan 1446 AH", hijriDate(firstOfRamadan))
        assertEquals("Saturday, 1 March 2025", gregorianDate(firstOfRamadan))
    }
}
