/*
 * Checks that the Salah hub's share-streak button starts a chooser whose wrapped intent carries
 * exactly the text SalahViewModel.shareText() returns. The view model is built outside setContent,
 * so the test calls shareText on the same instance the screen uses. The hub is first scrolled to
 * its "streak" key so the button can be found and clicked.
 */
package com.solnerix.app.presentation.salah

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.salah.screen.SalahScreen
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel
import com.solnerix.app.withComposeHost
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SalahScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()
    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    @Test
    fun shareStreakSharesTheHubsStreakText() {
        // The view model is kept in a local variable so its shareText can be compared with what
        // the screen sends.
        val vm = SalahViewModel(SalahStore(context), NotificationStore(), UserSession(context), context)
        compose.setContent { SalahScreen(onBack = {}, onNavigate = {}, viewModel = vm) }
        // The first node that can scroll to a key is the hub's list; scrolling to "streak" brings
        // the share button into view.
        compose.onAllNodes(hasScrollToKeyAction()).onFirst().performScrollToKey("streak")
        compose.onNodeWithContentDescription("Share streak").performClick()
        // The cast holds because ApplicationProvider gives the application context; Robolectric
        // records the chooser as the next activity started on it.
        val chooser = shadowOf(context as Application).nextStartedActivity
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT must
        // equal shareText(); the !! fails the test if the chooser has no wrapped intent.
        assertEquals(vm.shareText(), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
