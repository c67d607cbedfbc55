/*
 * Checks that a failed sign-in leaves the user on the login route. An account is registered
 * through FirebaseUserRepository and the device is reported online. The launched app is then given
 * the right username and a wrong password, and the test waits for the error text before reading
 * the navigation controller's current route. The qualifier pins a phone-sized screen for the
 * class.
 */
package com.solnerix.app.presentation.auth

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.firebase.FirebaseAuthResult
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.util.AppNavigator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LoginScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun wrongPasswordStaysOnLoginWithTheMessage() {
        // The e-mail carries System.nanoTime(), so repeated runs don't reuse an address. The cast
        // to Success fails the test at once if registration returns anything else.
        val amal = runBlocking {
            FirebaseUserRepository(NotificationStore()).register(
                "Amal", "Noor", "1", "Jan", "2000", "female", "amal${System.nanoTime()}@example.com", "secret12", null,
            ) as FirebaseAuthResult.Success
        }.user
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The phone is online: the host hands in a validated internet connection.
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Binds the capabilities to the active network, so a lookup of activeNetwork's
        // capabilities reports both INTERNET and VALIDATED. This is done before launch, so the
        // screen starts with it.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet)
        ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use {
            rule.onNode(hasSetTextAction() and hasText("Username, mobile number or email")).performTextInput(amal.username)
            // One character off from the registered secret12.
            rule.onNode(hasSetTextAction() and hasText("Password")).performTextInput("secret13")
            rule.onNodeWithText("Log in").performClick()
            // Polls for up to 10 seconds. While the message is absent, fetchSemanticsNodes returns
            // an empty list instead of failing.
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("Wrong password.")).fetchSemanticsNodes().isNotEmpty() }
            assertEquals("login", AppNavigator.controller!!.currentDestination?.route)
        }
    }
}
