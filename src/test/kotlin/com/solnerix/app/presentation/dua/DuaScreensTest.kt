/*
 * The screens are rendered with the Compose test rule inside the host from withComposeHost, over a
 * DuaViewModel built from real stores on the test context. The tests drive the screens through
 * text, scroll and click nodes, then check either a callback's argument or what a store persisted.
 * The expected count for a category comes from filtering allDuas, so the test follows the dua data
 * rather than fixing a number.
 */
package com.solnerix.app.presentation.dua

import android.content.Context
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.dua.DuaStore
import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.data.library.QuranRepository
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.content.ReportMistakeDialog
import com.solnerix.app.presentation.dua.screen.DuaCategoriesScreen
import com.solnerix.app.presentation.dua.screen.DuaListScreen
import com.solnerix.app.presentation.dua.screen.DuaProfileScreen
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.withComposeHost
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The dua categories, lists, mistake report and progress, as their screens show them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DuaScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()
    /**
     * Every dua whose categories include knowledge; its size gives the expected count shown on the
     * card and in the category list.
     */
    private val knowledge = allDuas.filter { "knowledge" in it.categories }

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    /**
     * A new view model over new store objects on the same context, so anything persisted by one is
     * visible to the next.
     */
    private fun viewModel() = DuaViewModel(DuaStore(context), NotificationStore(), UserSession(context), context, QuranRepository(context))

    @Test
    fun aCategoryCountsItsDuasAndWhatWasReadAndOpensItsList() {
        val vm = viewModel()
        // Marking a dua as read before the screen is composed makes the card's first render show 1
        // read.
        vm.markRead("zidni_ilma")
        var opened = ""
        compose.setContent { DuaCategoriesScreen(vm = vm, onOpen = { opened = it }) }
        // All three texts must sit on the same node, so this matches the Knowledge card only when
        // its count and its read tally are both right.
        val card = hasText("Knowledge") and hasText("${knowledge.size} duas") and hasText("1 read")
        // The categories are in a scrollable list that may not have composed this card yet, so the
        // list is scrolled to it before the click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(card)
        compose.onNode(card).performClick()
        assertEquals("knowledge", opened)
    }

    @Test
    fun aCategoryListIsSearchedByTagAndSaysWhenNothingMatches() {
        compose.setContent { DuaListScreen("category", "knowledge", onOpenDua = {}, onBack = {}, vm = viewModel()) }
        compose.onNodeWithText("${knowledge.size} duas").assertExists()
        // The search field is the only node with a set-text action. Exam matches the tag search,
        // and that brings up the knowledge dua.
        compose.onNode(hasSetTextAction()).performTextInput("exam")
        compose.onNodeWithText("Increase me in knowledge").assertExists()
        // Replacing rather than appending the text makes the query exactly zzqx, which matches
        // nothing, so the count reads 0 and the empty message quotes the query.
        compose.onNode(hasSetTextAction()).performTextReplacement("zzqx")
        compose.onNodeWithText("0 duas").assertExists()
        compose.onNodeWithText("No duas match \"zzqx\".").assertExists()
    }

    @Test
    fun aReportedMistakeIsStored() {
        // Creating the account also signs it in through FirebaseAuth, so a user is signed in when
        // the dialog sends the report.
        runBlocking { FirebaseAuth.getInstance().createUserWithEmailAndPassword("dua${System.nanoTime()}@example.com", "secret12").await() }
        var closed = false
        compose.setContent { ReportMistakeDialog("dua", "zidni_ilma", "Increase me in knowledge", onDismiss = { closed = true }) }
        compose.onNode(hasSetTextAction()).performTextInput("The reference is 20:114")
        compose.onNodeWithText("Send").performClick()
        // Sending is asynchronous; the dialog closes through onDismiss once the write finishes, so
        // the Firestore read waits on that.
        compose.waitUntil(5_000) { closed }
        // single() assumes this is the only content report in the collection during the run.
        val report = runBlocking { FirebaseFirestore.getInstance().collection("content_reports").get().await() }.documents.single()
        assertEquals("zidni_ilma", report.getString("key"))
        assertEquals("The reference is 20:114", report.getString("message"))
    }

    @Test
    fun theDailyGoalIsSetFromTheProgressPage() {
        val vm = viewModel()
        compose.setContent { DuaProfileScreen(onOpenDua = {}, onBack = {}, vm = vm) }
        compose.onNodeWithText("Change goal").performClick()
        // Tapping 7 in the goal picker sets the goal; the progress line then reads 0 of 7, since
        // nothing has been read.
        compose.onNodeWithText("7").performClick()
        compose.onNodeWithText("0 of 7 duas").assertExists()
        // A separate DuaStore reads the goal back, which shows the choice was persisted and not
        // only held in the view model.
        assertEquals(7, DuaStore(context).dailyGoal)
    }
}
