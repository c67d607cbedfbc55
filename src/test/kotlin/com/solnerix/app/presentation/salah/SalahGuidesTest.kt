/*
 * Drives four Salah screens under Robolectric and checks both what they show and what they write
 * back to the store. Each test composes one screen through the compose rule. That rule runs inside
 * the chain from withComposeHost, and every screen or view model in a test shares that test's
 * SalahStore. The Qibla test adds a rotation-vector sensor to the shadow SensorManager before
 * composing, then sends one reading. The wudu and dua tests check their results by reading the
 * store, or a new SalahGuideViewModel on the same store.
 */
package com.solnerix.app.presentation.salah

import android.content.Context
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.salah.duasAfterSalah
import com.solnerix.app.data.salah.salahPositions
import com.solnerix.app.data.salah.wuduSteps
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.salah.screen.DuaAfterSalahScreen
import com.solnerix.app.presentation.salah.screen.PrayerGuideScreen
import com.solnerix.app.presentation.salah.screen.QiblaScreen
import com.solnerix.app.presentation.salah.screen.SalahGuideViewModel
import com.solnerix.app.presentation.salah.screen.WuduGuideScreen
import com.solnerix.app.presentation.salah.screen.qiblaBearing
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel
import com.solnerix.app.withComposeHost
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** The qibla finder, the wudu and prayer guides and the duas after salah, as their screens show them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SalahGuidesTest {
    /**
     * Robolectric's application context, which every SalahStore and UserSession in the class is
     * built on.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit makes a new instance for each test, so each test gets its own SalahStore object on the
     * shared context.
     */
    private val store = SalahStore(context)
    /**
     * This rule is not annotated itself; it runs only through the chain below.
     */
    private val compose = createComposeRule()

    /**
     * withComposeHost wraps the compose rule in a RuleChain, and only the chain is registered as a
     * JUnit rule.
     */
    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    @Test
    fun theQiblaFinderSaysWhenThePhoneFacesTheQibla() {
        // The sensor is added before setContent, so a rotation-vector sensor already exists when
        // the screen is composed and looks one up.
        val sensors = context.getSystemService(SensorManager::class.java)
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        shadowOf(sensors).addSensor(rotation)
        val loc = store.location
        // The expected label is qiblaBearing of the store's location, rounded with roundToInt; for
        // example, a bearing of 118.6 reads as 119°.
        val qibla = qiblaBearing(loc.latitude, loc.longitude)
        compose.setContent { QiblaScreen(onBack = {}, viewModel = SalahViewModel(store, NotificationStore(), UserSession(context), context)) }
        compose.onNodeWithText("Qibla is ${qibla.roundToInt()}° from true north").assertExists()

        // The phone turned so that its magnetic heading plus the declination points at the Qibla.
        val declination = GeomagneticField(loc.latitude.toFloat(), loc.longitude.toFloat(), 0f, System.currentTimeMillis()).declination
        // Magnetic heading is the true bearing minus the declination; for example, a bearing of
        // 100° with a declination of −5° needs a heading of 105°, which becomes a turn of −105° in
        // radians. The sign is negative because azimuth runs clockwise and a positive rotation
        // about z runs counter-clockwise.
        val turn = -Math.toRadians(qibla - declination)
        // The reading is the unit quaternion x, y, z, w for a rotation about the z axis only,
        // which is why it uses half the angle and leaves the phone lying flat.
        val reading = floatArrayOf(0f, 0f, sin(turn / 2).toFloat(), cos(turn / 2).toFloat())
        // The event is sent after setContent, so a listener the screen registered while composing
        // receives it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, reading).setTimestamp(1).build())
        compose.onNodeWithText("You're facing the Qibla").assertExists()
    }

    @Test
    fun theWuduGuideReopensOnTheStepLeftAndGoesOnToTheEnd() {
        // Progress is a zero-based step index, so size − 1 opens the last step; with 5 steps it
        // reads "Step 5 of 5".
        store.wuduProgress = wuduSteps.size - 1
        var closed = false
        compose.setContent { WuduGuideScreen(onBack = { closed = true }, viewModel = SalahGuideViewModel(store)) }
        compose.onNodeWithText("Step ${wuduSteps.size} of ${wuduSteps.size}").assertExists()
        compose.onNodeWithText(wuduSteps.last().title).assertExists()
        // On the last step, Next saves a progress equal to the step count, one past the last
        // index, instead of wrapping around.
        compose.onNodeWithText("Next").performClick()
        // The wait lets the click's work settle before the store is read.
        compose.waitForIdle()
        assertEquals(wuduSteps.size, store.wuduProgress)
        // Finish calls onBack and resets the saved progress to 0, so the next visit starts from
        // step one.
        compose.onNodeWithText("Finish").performClick()
        assertTrue(closed)
        assertEquals(0, store.wuduProgress)
    }

    @Test
    fun thePrayerGuideOpensAPositionAndListsTheRakahs() {
        compose.setContent { PrayerGuideScreen(onBack = {}) }
        // The first position opens with the guide; tapping the second opens it in its place.
        val (first, second) = salahPositions
        // Position labels are numbered from one, so the second position reads "2. " followed by
        // its name.
        compose.onNodeWithText("2. ${second.name}").performClick()
        compose.onNodeWithText(second.instruction).assertExists()
        compose.onNodeWithText(first.instruction).assertDoesNotExist()
        // The Rak'ahs tab lists the prayers; the assertion expects at least one entry with a total
        // of 4.
        compose.onNodeWithText("Rak'ahs").performClick()
        compose.onNodeWithText("Fajr").assertExists()
        compose.onNodeWithText("4 rak'ahs in all").assertExists()
    }

    @Test
    fun aDuaAfterSalahIsKeptAsFavouriteAndTheTasbihOpensTheCounter() {
        // Set by onOpenTasbih, so the test can tell that the screen asked to open the counter.
        var tasbih = false
        compose.setContent { DuaAfterSalahScreen(onBack = {}, onOpenTasbih = { tasbih = true }, viewModel = SalahGuideViewModel(store)) }
        // The first Favourite button belongs to the first dua, as the assertion below expects.
        compose.onAllNodesWithContentDescription("Favourite").onFirst().performClick()
        // A new view model on the same store reads the favourite back, so the tap was saved to the
        // store and not only held by the screen's view model.
        assertEquals(setOf(duasAfterSalah.first().id), SalahGuideViewModel(store).favorites)
        // The second scrollable is the list under the prayer chips.
        compose.onAllNodes(hasScrollToNodeAction())[1].performScrollToNode(hasText("Count with tasbih"))
        // The click happens only after the scroll above brings the button into view.
        compose.onNodeWithText("Count with tasbih").performClick()
        assertTrue(tasbih)
    }
}
