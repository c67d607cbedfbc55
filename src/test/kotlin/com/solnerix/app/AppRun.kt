package com.solnerix.app

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.firebase.FirebaseAuthResult
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.util.AppNavigator
import kotlinx.coroutines.runBlocking

/** The app's own Application, with its Hilt singletons. */
val app: SolneRixApp get() = ApplicationProvider.getApplicationContext()

/** Registers an account through the app's repository and signs this phone into it, as the register screen does. */
fun signIn(first: String = "Amal", contact: String = "${first.lowercase()}${System.nanoTime()}@example.com"): RegisteredUser = runBlocking {
    val password = "secret12"
    val result = app.userRepository.register(first, "Noor", "1", "Jan", "2000", "female", contact, password, null)
    (result as FirebaseAuthResult.Success).user.also { app.userSession.setUser(it) }
}

/** Starts the app from the launcher, with [extras] on its intent. */
fun launchApp(vararg extras: Pair<String, String>): ActivityScenario<Activity> {
    val intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    extras.forEach { (key, value) -> intent.putExtra(key, value) }
    return launchApp(intent)
}

fun launchApp(intent: Intent): ActivityScenario<Activity> = ActivityScenario.launch(intent)

fun ComposeTestRule.waitFor(text: String, substring: Boolean = false) = try {
    waitUntil(10_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
} catch (e: Throwable) {
    throw AssertionError("no \"$text\" on:\n" + Screens.text(this), e)
}

/** Clicks the clickable node showing [text], scrolled into view where it sits in a scrolling list. */
fun ComposeTestRule.click(text: String) {
    val node = onNode(hasText(text) and hasClickAction())
    runCatching { node.performScrollTo() }
    node.performClick()
    waitForIdle()
}

/** Waits until the outer nav stack shows [route]. */
fun ComposeTestRule.waitForRoute(route: String) = try {
    waitUntil(10_000) { AppNavigator.controller?.currentDestination?.route == route }
} catch (e: Throwable) {
    throw AssertionError("not on $route but ${AppNavigator.controller?.currentDestination?.route}:\n" + Screens.text(this), e)
}
