package com.solnerix.app

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.util.AppNavigator
import com.solnerix.stubs.StandInServers
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers

/**
 * Starts the app the way a launcher does (the MAIN/LAUNCHER activity of the manifest) under
 * Robolectric, prints what each window shows and saves a PNG of the screen; then takes each step
 * given in -Dsolnerix.click=a,b,... and does the same after each: `Label=text` types text into the
 * field that shows Label, any other step clicks the text (or an icon's label, shown as "(image: X)") it names,
 * scrolled to first when it lies below the screen's edge. -Dsolnerix.route=R passes R as
 * the launch intent's open_route extra. The host behaves as a phone does ([PhoneHost]).
 * Not a test (Surefire's default includes skip this name): run it through [RunApp].
 */
@RunWith(RobolectricTestRunner::class)
// A phone-sized screen; as `normal` (not xlarge) every dialog holding a text field lays out without end here.
@Config(qualifiers = "w411dp-h891dp-xlarge")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    // Effects resume on the main thread, as on a phone.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createEmptyComposeRule(Dispatchers.Main)

    @Test
    fun launch() {
        StandInServers.start()
        PhoneHost.setUp()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        System.getProperty("solnerix.route")?.takeIf { it.isNotBlank() }?.let { intent.putExtra("open_route", it) }
        val outDir = File(System.getProperty("solnerix.out", "target/run"))
        val steps = System.getProperty("solnerix.click", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
        ActivityScenario.launch<Activity>(intent).use {
            show(0, "start (${intent.component?.shortClassName})", outDir)
            steps.forEachIndexed { i, step ->
                val label = step.substringBefore('=')
                if ('=' in step) {
                    find(hasSetTextAction() and hasText(label)).performTextInput(step.substringAfter('='))
                    show(i + 1, "after typing into \"$label\"", outDir)
                } else {
                    val shows = hasText(label) or hasContentDescription(label)
                    find(shows)
                    // Where the text shows more than once (a page's title and its button), the one that takes a click.
                    val node = if (rule.onAllNodes(shows).fetchSemanticsNodes().size > 1) rule.onNode(shows and hasClickAction()) else rule.onNode(shows)
                    // One below the screen's edge is scrolled to first, the clock running as for a finger's scroll.
                    val auto = rule.mainClock.autoAdvance
                    rule.mainClock.autoAdvance = true
                    runCatching { node.performScrollTo() }
                    rule.mainClock.autoAdvance = auto
                    node.performClick()
                    show(i + 1, "after click on \"$label\"", outDir)
                }
            }
        }
    }

    /** The node once it shows (a step may wait on the stand-in servers). */
    private fun find(matcher: SemanticsMatcher) = try {
        rule.waitUntil(10_000) {
            if (!rule.mainClock.autoAdvance) frame()
            rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNode(matcher)
    } catch (e: Throwable) {
        throw AssertionError("no ${matcher.description} on:\n" + Screens.text(rule), e)
    }

    /** One frame: Compose's clock and the main looper's (delays, effects resumed there) move on together. */
    private fun frame() {
        rule.mainClock.advanceTimeByFrame()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    private fun show(step: Int, title: String, outDir: File) {
        rule.waitForIdle()
        // Once the main tabs show, the clock runs a second a step: endless animations don't keep it waiting.
        if (AppNavigator.controller?.currentDestination?.route == "main") rule.mainClock.autoAdvance = false
        if (!rule.mainClock.autoAdvance) {
            repeat(60) { frame() }
            rule.waitForIdle()
        }
        val png = Screens.savePng(Screens.capture(rule), File(outDir, "screen-$step.png"))
        println("=== screen $step: $title -> ${png.path}")
        print(Screens.text(rule))
    }
}

/**
 * `mvn -q exec:java` (pom: mainClass com.solnerix.app.RunApp, classpathScope test). Exits the JVM
 * when done: Robolectric's main-looper thread is not a daemon, so exec:java would wait for it.
 */
object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(AppLauncher::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        println(if (result.wasSuccessful()) "app ran: ${result.runTime} ms" else "app run FAILED")
        System.out.flush()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
