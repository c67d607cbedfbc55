package com.solnerix.app.presentation.arena

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The Deen Arena hub's rules: daily missions follow the learner's real progress, the wishlist
// toggles, and skills stay empty until there is data.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ArenaViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = LearnProgressStore(context)
    private val session = UserSession(context)
    private val vm = ArenaViewModel(store, session, context)

    @Test
    fun missionsFollowProgressAndPointAtTheNextLetter() {
        val before = vm.missions()
        assertEquals("learn_letter/0", before.first().route)
        assertFalse(before.first().complete)

        store.completeLesson("letter_0")
        vm.touch()
        val after = vm.missions()
        assertTrue(after.first().complete)
        assertEquals(1, after.first().done)
        // The next letter to learn is the first one not yet learned.
        assertEquals("learn_letter/1", vm.nextLetterRoute())
    }

    @Test
    fun wishlistAndSkills() {
        assertFalse(vm.wishlisted("archery"))
        vm.toggleWish("archery")
        assertTrue(vm.wishlisted("archery"))
        vm.toggleWish("archery")
        assertFalse(vm.wishlisted("archery"))

        // Without any practice the meters have no value; IQ stays locked.
        val skills = vm.skills().associateBy { it.name }
        assertNull(skills.getValue("Arabic").value)
        assertNull(skills.getValue("IQ").value)
        assertNull(skills.getValue("Consistency").value)
    }
}
