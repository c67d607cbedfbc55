/*
 * Builds the arena screen's data: daily missions and skill meters from LearnProgressStore stats,
 * the next letter to learn, a wishlist, and the current user's name and photo. Store maps are not
 * Compose state, so missions() and skills() read tick. Callers run touch() after changing the
 * store, which makes recomposition call them again. The wishlist is a string set kept in
 * account-scoped SharedPreferences, and toggleWish() bumps tick itself after writing it.
 */
package com.solnerix.app.presentation.arena

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.util.AccountScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class ArenaViewModel @Inject constructor(
    val store: LearnProgressStore,
    private val userSession: UserSession,
    @ApplicationContext private val context: Context
) : ViewModel() {

    // Recomposition-tracked counter, bumped after changes to the store (store maps are not Compose state).
    var tick by mutableIntStateOf(0); private set
    fun touch() { tick++ }

    /** Wishlist lives in its own prefs file. */
    private val prefs: SharedPreferences get() = AccountScope.prefs(context, "solnerix_arena")
    /**
     * A registered user whose first and last names are both blank gets their username. Any other
     * session user gets "Guest".
     */
    val name: String
        get() = (userSession.currentUser.value as? RegisteredUser)
            ?.let { u -> "${u.firstName} ${u.lastName}".trim().ifBlank { u.username } } ?: "Guest"
    val photo: String? get() = (userSession.currentUser.value as? RegisteredUser)?.profilePhotoUri

    fun nextLetterRoute(): String {
        val learned = store.lettersLearned()
        // Takes the first curriculum letter whose index is not yet learned. For example, with
        // letters indexed 0, 1, 2 and {0, 1} learned, the route is "learn_letter/2". Once every
        // letter is learned, the route falls back to index 0.
        val next = ArabicCurriculum.letters.firstOrNull { it.index !in learned }
        return "learn_letter/${next?.index ?: 0}"
    }

    /** Daily missions computed from real LearnProgressStore stats. */
    /** `tick` forces recomposition when the (non-state) store updates. */
    fun missions(): List<Mission> { @Suppress("UNUSED_EXPRESSION") tick; return listOf(
        Mission("Learn 1 Arabic letter", store.today("letters"), 1, nextLetterRoute()),
        Mission("Answer 5 quiz questions", store.today("answers"), 5, "learn_quiz/letters"),
        Mission("Review 5 flashcards", store.today("reviews"), 5, "learn_flashcards"),
        Mission("Read 1 ayah aloud", store.today("reading"), 1, "learn_reading"),
        Mission("Reach your daily XP goal", store.xpToday, store.dailyGoal, "learn"),
    ) }

    /**
     * A missing "wish" key reads as an empty set, so any id reports false.
     */
    fun wishlisted(id: String): Boolean = id in prefs.getStringSet("wish", emptySet())!!

    fun toggleWish(id: String) {
        val cur = prefs.getStringSet("wish", emptySet())!!.toSet()
        // A new set is written each time rather than changing the one getStringSet returned, which
        // Android says must not be modified.
        prefs.edit().putStringSet("wish", if (id in cur) cur - id else cur + id).apply()
        touch()
    }

    /** Skill meters; a null value means no data yet or still locked. */
    fun skills(): List<Skill> { @Suppress("UNUSED_EXPRESSION") tick
        val lettersLearned = store.lettersLearned().size
        val letterAcc = store.accuracy("letters")
        // Half the score comes from the share of 29 letters learned, and half from accuracy scaled
        // by 50. For example, 10 letters at 0.8 accuracy gives 17.24 + 40, which truncates to 57.
        // With no accuracy, 10 letters gives the integer 10*50/29 = 17. With no letters either,
        // the value is null.
        val arabicScore = letterAcc?.let { ((lettersLearned / 29f) * 50 + (it * 50)).toInt() }
            ?: if (lettersLearned > 0) (lettersLearned * 50 / 29) else null
        val cards = store.allCards().size

        return listOf(
            Skill("🔤", "Arabic", arabicScore, "Letters learned + quiz accuracy"),
            Skill("📖", "Quran reading", store.averageScore("reading"), "Reading Lab"),
            Skill("🎤", "Pronunciation", store.averageScore("speaking"), "Speak practice"),
            Skill("📘", "Tajweed", store.lessonsDone().count { it.startsWith("tajweed_") }.takeIf { it > 0 }
                ?.let { it * 100 / ArabicCurriculum.tajweed.size }, "Tajweed lessons"),
            Skill("🧩", "Memory", if (cards == 0) null else store.masteredCount() * 100 / cards, "Flashcards mastered"),
            Skill("\u270d\ufe0f", "Writing", store.averageScore("tracing"), "Letter tracing"),
            Skill("🔥", "Consistency", if (store.bestStreak == 0) null else minOf(100, store.streak * 100 / 30), "Streak (30 days = 100)"),
            Skill("🧠", "IQ", null, "Unlocks with IQ Arena"),
            Skill("⚡", "Reaction", null, "Unlocks with Reflex Arena"),
            Skill("🎯", "Precision", null, "Unlocks with Archery Academy"),
        )
    }
}
