package com.solnerix.app.data.dua

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DuaContentTest {
    @Test
    fun bundledDuasReachTheScreensUnderTheDeclaredFields() {
        val all = allDuas
        assertEquals(all.size, all.map { it.id }.toSet().size)
        all.forEach { d ->
            assertTrue(d.id, d.arabic.isNotBlank() && d.bengali.isNotBlank() && d.english.isNotBlank() && d.reference.isNotBlank())
            assertTrue(d.id, d.explanation.isNotBlank() && d.benefits.isNotBlank() && d.bestTime.isNotBlank())
            assertTrue(d.id, categoryById(d.primaryCategory) != null)
        }
        val daily = all.first { it.id == "sayyidul_istighfar" }
        assertEquals("Sahih al-Bukhari 6306", daily.reference)
        assertTrue(daily.featured)
        val life = all.first { it.id == "zidni_ilma" }
        assertEquals("My Lord, increase me in knowledge.", life.english)
        assertEquals("Rabbi zidni 'ilma", life.transliteration)
        assertTrue(life.featured && "study" in life.tags)
    }
}
