package com.solnerix.app.presentation.feed.upload

import android.content.Context
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.withComposeHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The new-reel details screen: its chips and switches set the reel's upload options.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReelDetailsScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    @Test
    fun chipsAndSwitchesSetTheOptions() {
        val session = UserSession(context)
        session.setUser(RegisteredUser(username = "me"))
        ReelDraft.uri = null
        val vm = composerFor(context, session)

        compose.setContent { ReelDetailsScreen(rememberNavController(), vm) }
        compose.onNodeWithText("📚 Learning").performClick()
        compose.onNodeWithText("#IslamicComedy").performClick()
        compose.onNodeWithText("English").performClick()
        compose.onNodeWithText("Only me").performScrollTo().performClick()
        compose.onAllNodes(isToggleable())[3].performScrollTo().performClick()
        compose.waitForIdle()
        assertEquals("knowledge", vm.options.category)
        assertEquals(listOf("#IslamicComedy"), vm.options.hashtags)
        assertEquals("en", vm.options.language)
        assertEquals("private", vm.options.visibility)
        assertTrue(vm.options.commentsOff)
    }
}
