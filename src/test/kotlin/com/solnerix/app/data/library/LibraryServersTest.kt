package com.solnerix.app.data.library

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solnerix.stubs.StandInServers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Qur'an reader and the hadith browser, through the app's clients and the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibraryServersTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun servers() { StandInServers.start() }

    @Test
    fun readsASurahAndSearchesTheTranslation() = runBlocking {
        val quran = QuranRepository(context)
        val ikhlas = quran.surah(112)!!
        assertEquals(4, ikhlas.size)
        assertEquals("ٱللَّهُ ٱلصَّمَدُ", ikhlas[1].arabic)
        assertEquals("Allah, the Eternal Refuge.", ikhlas[1].english)
        assertTrue(quran.isDownloaded(112))
        assertEquals(listOf(113 to 1, 114 to 1), quran.search("I seek refuge", bengali = false)!!.map { it.surah to it.ayah })
        assertNull(quran.surah(2))
    }

    @Test
    fun readsAHadithInTwoLanguages() = runBlocking {
        val repo = HadithRepository(context)
        val bukhari = hadithBooks.first { it.id == "bukhari" }
        val h = repo.hadith(bukhari, 13)!!
        assertTrue(h.english.contains("None of you will have faith"))
        assertTrue(h.arabic.startsWith("لاَ يُؤْمِنُ"))
        assertEquals("Book 2, Hadith 6", h.reference)
        assertNull(repo.hadith(bukhari, 2))
    }
}
