package com.solnerix.app

import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solnerix.stubs.StandInServers
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess

/**
 * Starts the app the way a launcher does (the MAIN/LAUNCHER activity of the manifest) under
 * Robolectric, prints what each window shows and saves a PNG of the screen; then clicks each text
 * given in -Dsolnerix.click=a,b,... and does the same after each click. -Dsolnerix.route=R passes
 * R as the launch intent's open_route extra.
 * Not a test (Surefire's default includes skip this name): run it through [RunApp].
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun launch() {
        StandInServers.start()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        System.getProperty("solnerix.route")?.takeIf { it.isNotBlank() }?.let { intent.putExtra("open_route", it) }
        val outDir = File(System.getProperty("solnerix.out", "target/run"))
        val clicks = System.getProperty("solnerix.click", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
        ActivityScenario.launch<Activity>(intent).use {
            show(0, "start (${intent.component?.shortClassName})", outDir)
            clicks.forEachIndexed { i, label ->
                rule.onNodeWithText(label).performClick()
                show(i + 1, "after click on \"$label\"", outDir)
            }
        }
    }

    private fun show(step: Int, title: String, outDir: File) {
        rule.waitForIdle()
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
