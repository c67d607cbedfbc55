package com.solnerix.app.presentation.learn

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.solnerix.app.util.AppNavigator
import org.robolectric.Shadows.shadowOf

typealias LearnRule = AndroidComposeTestRule<*, ComponentActivity>

/**
 * The Academy screens in a nav host, the first at the start, with the routes they link to (patterns as
 * the app's nav host declares them) standing by; the screens' links go through AppNavigator as in the app.
 */
fun LearnRule.showInNavHost(vararg screens: Pair<String, @Composable (NavBackStackEntry) -> Unit>, links: List<String> = emptyList()): () -> NavHostController {
    var nav: NavHostController? = null
    setContent {
        nav = rememberNavController().also { AppNavigator.controller = it }
        NavHost(nav!!, screens.first().first) {
            screens.forEach { (route, screen) -> composable(route) { screen(it) } }
            links.forEach { route -> composable(route) { Text(route) } }
        }
    }
    return { nav!! }
}

/** The route now shown, with its arguments filled in. */
fun NavHostController.shown(): String {
    val entry = currentBackStackEntry!!
    return Regex("\\{(\\w+)\\}").replace(entry.destination.route!!) { entry.arguments?.getString(it.groupValues[1]).orEmpty() }
}

/** The speech recogniser answers the intent the screen started with what it heard. */
fun LearnRule.recognise(vararg heard: String) = runOnUiThread {
    val started = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(*heard)))
}
