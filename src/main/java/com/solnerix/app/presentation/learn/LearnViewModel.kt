package com.solnerix.app.presentation.learn

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.presentation.learn.LearnStrings.t
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Curriculum state. The data lives in [LearnProgressStore];
 * this wrapper just exposes it to Compose reactively via a `tick` that is
 * bumped on every mutation. All reads happen inside `modules()`, so Compose
 * re-evaluates as soon as `touch()` is called.
 */
@HiltViewModel
class LearnViewModel @Inject constructor(val store: LearnProgressStore) : ViewModel() {
    /**
     * Only touch() changes this; its value matters only as a snapshot read.
     */
    var tick by mutableIntStateOf(0)
        private set
    /**
     * Captured at construction, so practice time spans this view model's whole life.
     */
    private val openedAt = System.currentTimeMillis()
    /** When set, the time this view model was alive is added as practice time on clear. */
    var trackTime = false

    fun touch() {
        tick++
    }

    fun modules(): List<LearnModule> {
        // Reading tick subscribes callers to it, so touch() makes Compose re-run this.
        @Suppress("UNUSED_EXPRESSION") tick
        val done = store.lessonsDone()
        val letters = store.lettersLearned().size
        // Share of lesson ids with this prefix, capped at 1: 3 of 6 "harakat_adv_" lessons gives
        // 0.5.
        fun frac(prefix: String, total: Int) =
            (done.count { it.startsWith(prefix) }.toFloat() / total).coerceAtMost(1f)

        // Accuracy scaled by answers given: 0.9 accuracy after 30 of 60 answers gives 0.45. No
        // accuracy counts as 0.
        fun acc(cat: String, total: Int) =
            (store.accuracy(cat) ?: 0f) * minOf(1f, store.answered(cat).toFloat() / total)

        return listOf(
            LearnModule(1, t("m1"), t("s1"), "learn_alphabet", (letters / 29f)),
            LearnModule(2, t("m2"), t("s2"), "learn_quiz/confusion", acc("letters", 60)),
            LearnModule(3, t("m3"), t("s3"), "learn_harakat/basic", frac("harakat_basic", 1)),
            LearnModule(
                4, t("m4"), t("s4"), "learn_harakat/advanced",
                frac("harakat_adv_", 6),
            ),
            LearnModule(5, t("m5"), t("s5"), "learn_joining", frac("joining", 1)),
            LearnModule(6, t("m6"), t("s6"), "learn_syllables", frac("syllables", 1)),
            LearnModule(7, t("m7"), t("s7"), "learn_words", frac("word_", ArabicCurriculum.words.size)),
            LearnModule(8, t("m8"), t("s8"), "learn_makhraj", frac("makhraj", 1)),
            LearnModule(9, t("m9"), t("s9"), "learn_tajweed", frac("tajweed_", ArabicCurriculum.tajweed.size)),
            LearnModule(
                10, t("m10"), t("s10"), "learn_reading",
                (store.scoreCount("reading") / 14f).coerceAtMost(1f),
            ),
        )
    }

    /**
     * When every module is at 0.99 or above, the last module is returned.
     */
    fun nextModule(): LearnModule = modules().firstOrNull { it.progress < 0.99f } ?: modules().last()
    /**
     * Unweighted mean, so each of the ten modules counts equally.
     */
    val overallProgress get() = modules().map { it.progress }.average().toFloat()

    /**
     * touch() runs whatever the store returns.
     */
    fun completeLesson(id: String, xp: Int = 20): Boolean =
        store.completeLesson(id, xp).also { touch() }

    fun recordAnswer(category: String, key: String, correct: Boolean) {
        store.recordAnswer(category, key, correct)
        touch()
    }

    /** Grades a flashcard review (0 again … 3 easy) and moves it to its next box. */
    fun grade(id: String, grade: Int) {
        store.review(id, grade)
        touch()
    }

    fun recordScore(kind: String, percent: Int) {
        store.recordScore(kind, percent)
        touch()
    }

    override fun onCleared() {
        // Practice time is saved only if trackTime was set before the view model is cleared.
        if (trackTime) store.addPracticeTime(System.currentTimeMillis() - openedAt)
    }
}
