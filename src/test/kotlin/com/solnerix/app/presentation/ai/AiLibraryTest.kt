/*
 * Drives QuranViewModel, HadithViewModel and PlannerViewModel, plus the hadith screen, with
 * StandInServers started before each test. Loading is asynchronous, so the until helper idles the
 * main looper and sleeps in 25 ms steps for up to 200 rounds. Several tests build a second view
 * model over a fresh repository or store. That shows last-read position, notes, last hadith and
 * planner alerts are persisted and not only held in memory.
 */
package com.solnerix.app.presentation.ai

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.dua.DuaStore
import com.solnerix.app.data.library.HadithRepository
import com.solnerix.app.data.library.QuranRepository
import com.solnerix.app.data.library.hadithBooks
import com.solnerix.app.data.planner.MicroKind
import com.solnerix.app.data.planner.PlannerStore
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.tasbih.TasbihStore
import com.solnerix.app.util.DailyDeenStore
import com.solnerix.app.withComposeHost
import com.solnerix.stubs.StandInServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.rules.RuleChain
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Qur'an reader, surah view, hadith browser and planner through their view models and screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiLibraryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val compose = createComposeRule()
    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    @Before
    fun servers() { StandInServers.start() }

    private fun until(what: String, done: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); if (done()) return; Thread.sleep(25) }
        fail("timed out waiting for $what")
    }

    @Test
    fun theReaderListsSurahsSearchesAndKeepsOneToThreeTranslations() {
        val vm = QuranViewModel(QuranRepository(context))
        vm.loadList()
        until("the surah list") { vm.surahs.isNotEmpty() }
        vm.search("I seek refuge in the Lord")
        until("the search") { vm.hits != null }
        // The phrase search must return exactly two hits, ayah 1 of surah 113 and ayah 1 of surah
        // 114, in that order.
        assertEquals(listOf(113 to 1, 114 to 1), vm.hits!!.map { it.surah to it.ayah })
        // toggleTranslation returns null when a change is accepted and a message when it is
        // refused. Adding ur.jalandhry reaches the limit of three, so hi.hindi is refused.
        // Removing bn.bengali and ur.jalandhry then leaves en.sahih alone, and it cannot be
        // removed.
        assertEquals(null, vm.toggleTranslation("ur.jalandhry"))
        assertEquals("You can show up to 3 translations — remove one first", vm.toggleTranslation("hi.hindi"))
        vm.toggleTranslation("bn.bengali"); vm.toggleTranslation("ur.jalandhry")
        assertEquals("Keep at least one translation", vm.toggleTranslation("en.sahih"))
    }

    @Test
    fun aSurahOpensAndRemembersWhereItWasReadAndItsNotes() {
        val vm = QuranViewModel(QuranRepository(context))
        vm.loadSurah(2)
        // The ayah list is zero-based, so index 182 is ayah 183. That is why lastRead is 2 to 183
        // and the note key is 2:183.
        until("the ayahs") { vm.ayahs.size == 286 }
        assertTrue(vm.ayahs[182].english.contains("decreed upon you is fasting"))
        vm.toggleTranslation("fr.hamidullah")
        until("the French translation") { vm.translations[183]?.get("fr.hamidullah")?.contains("aS-Siyâm") == true }
        vm.markRead(vm.ayahs[182])
        vm.saveNote(vm.ayahs[182].key, "Fasting")
        vm.toggleBookmark(vm.ayahs[184])
        val again = QuranViewModel(QuranRepository(context))
        // markRead sets lastRead and saveNote adds the ayah key to noted. The bookmarked ayah does
        // not appear in noted.
        assertEquals(2 to 183, again.lastRead)
        assertEquals(setOf("2:183"), again.noted)
    }

    @Test
    fun aHadithOpensStepsAndIsBookmarkedAndReopened() {
        val bukhari = hadithBooks.first { it.id == "bukhari" }
        val vm = HadithViewModel(HadithRepository(context))
        // Opens bukhari hadith 13. previous then moves away, the test waits for error to turn
        // true, and the stored last entry still reads bukhari:13.
        vm.open(bukhari, 13)
        until("the hadith") { vm.hadith != null }
        assertTrue(vm.hadith!!.english.contains("None of you will have faith"))
        vm.toggleBookmark()
        assertTrue(vm.isBookmarked())
        vm.previous()
        until("the failure") { vm.error }
        val again = HadithViewModel(HadithRepository(context))
        assertEquals("bukhari:13", again.last)
        again.openLast()
        // openLast restores number 13 from the saved bukhari:13 entry.
        assertEquals(13, again.number)
    }

    @Test
    fun aBookmarkOpensTheBookmarkedHadith() {
        val bukhari = hadithBooks.first { it.id == "bukhari" }
        val vm = HadithViewModel(HadithRepository(context))
        vm.open(bukhari, 13)
        vm.toggleBookmark()
        // Hadith 40 is opened after the bookmark and then closed, so the screen shows its list.
        // Tapping the bookmark entry must open hadith 13, not the last one viewed.
        vm.open(bukhari, 40)
        vm.close()
        compose.setContent { AiHadithScreen({}, {}, vm) }
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("🔖 Sahih al-Bukhari #13"))
        compose.onNodeWithText("🔖 Sahih al-Bukhari #13").performClick()
        compose.onNodeWithText("Hadith 13 of 7563").assertExists()
    }

    @Test
    fun thePlannerOffersTheNextTaskAndKeepsItsReminderSettings() {
        val salah = SalahStore(context)
        // A local builder lets the test create a second PlannerStore over the same SalahStore, so
        // reminder settings are read back from storage.
        fun store() = PlannerStore(context, salah, DuaStore(context), TasbihStore(context, DailyDeenStore(context, salah)))
        val vm = PlannerViewModel(store())
        vm.refresh()
        // addRakahLabel names the next undone task: Qur'an 10 min at first, then the charity task
        // once completeToday marks the quran item done.
        assertEquals("Qur'an 10 min", vm.addRakahLabel)
        vm.completeToday()
        assertTrue(vm.items.single { it.id == "quran" }.done)
        assertEquals("Charity / good deed", vm.addRakahLabel)
        vm.add("Call parents")
        vm.setSleepHour(22)
        vm.setMicroHabitsOn(true)
        val alerts = PlannerViewModel(store()).alerts
        assertEquals(22, alerts.sleepHour)
        assertTrue(alerts.microHabitsOn)
        // With micro-habits on and sleep set to 22, the alerts hold exactly one micro reminder, of
        // kind CHECK.
        assertEquals(listOf(MicroKind.CHECK), alerts.micro.map { it.kind })
    }
}
