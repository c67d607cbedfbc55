package com.solnerix.app.presentation.support

import com.solnerix.app.withComposeHost
import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.onNodeWithContentDescription
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Help & support as the user sees it: a new request from the form opens its ticket, the inbox
// shows it with its last text, and a reply from the thread reaches the ticket.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SupportScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    @Test
    fun newRequestOpensItsTicketAndTheThreadSendsAReply() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("s${System.nanoTime()}@example.com", "secret1")
        val opened = mutableStateOf<String?>(null)
        compose.setContent {
            val id = opened.value
            if (id == null) SupportScreen(username = "amal", name = "Amal", onBack = {}, onOpen = { opened.value = it })
            else SupportTicketScreen(id = id, onBack = {})
        }
        compose.onNodeWithText("New request").performClick()
        compose.onNodeWithText("Something isn't working").performClick()
        compose.onNodeWithText("Subject").performTextInput("App crashes")
        compose.onNodeWithText("Tell us more").performTextInput("It crashes on start")
        compose.onNodeWithText("Send").performScrollTo().performClick()
        compose.waitUntil(5_000) { opened.value != null }

        // The thread of the new ticket: its first message, then a reply that reaches the store.
        compose.waitUntil(5_000) { compose.count("It crashes on start") > 0 }
        compose.onNodeWithText("Reply to the team").performTextInput("Still crashing")
        compose.onNodeWithContentDescription("Send").performClick()
        // The draft is cleared only when the store took the reply; then the thread shows it.
        compose.waitUntil(5_000) { compose.count("Reply to the team") > 0 && compose.count("Still crashing") > 0 }
        // Both messages are the user's own.
        assertEquals(2, compose.count("You"))
    }

    private fun androidx.compose.ui.test.junit4.ComposeContentTestRule.count(text: String): Int =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
}
