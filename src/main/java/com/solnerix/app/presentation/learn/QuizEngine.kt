/*
 * QuizEngine builds multiple-choice questions for one quiz session and adjusts their difficulty
 * from the answers given. The caller alternates next() and onAnswer(). onAnswer() moves difficulty
 * and streak, and pickLetter, distractors and harakatQ read them when the next question is built.
 * The weak letters are read once from the store's mistakes when the engine is built. Each builder
 * returns a QuizQuestion whose correct index points into its shuffled options, and the caller
 * reads length to know how many questions to ask.
 */
package com.solnerix.app.presentation.learn

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.data.learn.LearnProgressStore
import kotlin.math.max
import kotlin.math.min

/** Adaptive quiz engine. Adaptive strategy:
 *  - start easy (diff 1; confusion mode starts at diff 3);
 *  - 2 correct in a row -> harder; 1 wrong -> easier;
 *  - weak letters (missed before) are picked more often. */
class QuizEngine(private val mode: String, private val store: LearnProgressStore) {
    /**
     * Difficulty stays within 1..3 because onAnswer clamps it at both ends.
     */
    private var difficulty = if (mode == "confusion") 3 else 1
    private var streak = 0
    /** session-wrong counts per question key — drives the 2-strikes mini-lesson */
    val sessionWrong = mutableMapOf<String, Int>()
    /**
     * This is a list made once at construction, so mistakes saved to the store later in the
     * session do not change it.
     */
    private val weak = store.mistakes().map { it.first }
    /**
     * In mistakes mode, 3 weak letters give min(12, 6) = 6 questions, 0 give the floor of 5, and 8
     * or more give the cap of 12.
     */
    val length = when (mode) { "mistakes" -> 5.coerceAtLeast(minOf(12, weak.size * 2)); "assessment" -> 12; else -> 10 }

    fun getDifficulty() = difficulty
    fun onAnswer(q: QuizQuestion, correct: Boolean) {
        // Starting at difficulty 1, two correct answers raise it to 2 and reset the streak, so two
        // more are needed to reach 3.
        if (correct) { streak++; if (streak >= 2) { difficulty = min(3, difficulty + 1); streak = 0 } }
        else { streak = 0; difficulty = max(1, difficulty - 1); sessionWrong[q.key] = (sessionWrong[q.key] ?: 0) + 1 }
    }
    /**
     * The test is equality, so the lesson triggers on the second miss of a key but not the third.
     */
    fun needsMiniLesson(key: String) = (sessionWrong[key] ?: 0) == 2

    private fun pickLetter(): ArabicLetter {
        val w = weak.mapNotNull { ArabicCurriculum.letter(it) }
        // Weak entries missing from the curriculum are dropped. Outside mistakes mode, a weak
        // letter is chosen on about 30% of calls.
        if (w.isNotEmpty() && (mode == "mistakes" || Math.random() < 0.3)) return w.random()
        return ArabicCurriculum.letters.filter { it.difficulty <= difficulty }.random()
    }

    private fun distractors(l: ArabicLetter, n: Int): List<ArabicLetter> {
        // Confusable letters come first, so they fill the n slots before any random basic letters.
        val conf = if (difficulty >= 3 || mode == "confusion") ArabicCurriculum.confusablesOf(l).shuffled() else emptyList()
        val rest = ArabicCurriculum.basic.filter { it != l && it !in conf }.shuffled()
        return (conf + rest).take(n)
    }

    fun next(): QuizQuestion {
        val m = mode
        return when (m) {
            "words" -> wordQ()
            "harakat" -> harakatQ()
            "confusion" -> confusionQ()
            "listen" -> listenQ(pickLetter())
            "mistakes" -> weak.randomOrNull()?.let { ArabicCurriculum.letter(it) }?.let {
                // One of the three letter-question builders is chosen at random for the weak
                // letter. When no weak letter resolves, the fallback applies.
                listOf<(ArabicLetter) -> QuizQuestion>(::nameToLetterQ, ::letterToNameQ, ::listenQ).random()(it)
            } ?: nameToLetterQ(pickLetter())
            "assessment" -> {
                // difficulty cycles 1, 2, 3, 3 every four steps
                val step = assessmentStep++; difficulty = (step % 4).coerceAtMost(2) + 1
                // Steps 0 to 3 alternate name and letter questions, steps 4 to 7 ask harakat, and
                // every later step asks words.
                when { step < 4 -> if (step % 2 == 0) nameToLetterQ(pickLetter()) else letterToNameQ(pickLetter())
                       step < 8 -> harakatQ(); else -> wordQ() }
            }
            else -> { val l = pickLetter(); when ((0..2).random()) { 0 -> nameToLetterQ(l); 1 -> letterToNameQ(l); else -> listenQ(l) } }
        }
    }
    /**
     * Declared after next(), but it is initialised with the other properties at construction,
     * before any call.
     */
    private var assessmentStep = 0

    private fun build(l: ArabicLetter, wrong: List<ArabicLetter>, prompt: String, arabicPrompt: String?, audio: String?, asNames: Boolean): QuizQuestion {
        // The correct index is found with indexOf after the shuffle.
        val opts = (wrong + l).shuffled()
        // With asNames, the labels are names and arabicOptions is false. Otherwise they are Arabic
        // characters.
        val labels = opts.map { if (asNames) it.name else it.char }
        return QuizQuestion(prompt, arabicPrompt, audio, labels, !asNames, opts.indexOf(l), l.char, "letters", "${l.char} is ${l.name} (${l.bn}) — ${l.makhraj}")
    }
    fun nameToLetterQ(l: ArabicLetter) = build(l, distractors(l, 3), "Which letter is ${l.name}?", null, null, false)
    fun letterToNameQ(l: ArabicLetter) = build(l, distractors(l, 3), "Which letter is this?", l.char, null, true)
    fun listenQ(l: ArabicLetter) = build(l, distractors(l, 3), "Listen and pick the letter", null, l.arabicName, false)

    private fun confusionQ(): QuizQuestion {
        val set = ArabicCurriculum.confusionSets.random().mapNotNull { ArabicCurriculum.letter(it) }
        val weakHit = set.filter { it.char in weak }
        val l = (if (weakHit.isNotEmpty()) weakHit else set).random()
        var wrong = (set - l).take(3)
        if (wrong.size < 3) wrong = wrong + ArabicCurriculum.basic.filter { it != l && it !in wrong }.shuffled().take(3 - wrong.size)
        return if (Math.random() < 0.5) build(l, wrong, "Which letter is this?", l.char, null, true)
        else build(l, wrong, "Which one is ${l.name}?", null, null, false)
    }

    private fun harakatQ(): QuizQuestion {
        // Index 0 is excluded. The bound is floored at 2, so difficulty-2 letters appear even at
        // engine difficulty 1.
        val l = ArabicCurriculum.basic.filter { it.index != 0 && it.difficulty <= max(2, difficulty) }.random()
        val vs = listOf(Triple("a", l.fatha, l.sound + "a"), Triple("i", l.kasra, l.sound + "i"), Triple("u", l.damma, l.sound + "u")).random()
        val wrong = distractors(l, 1).first()
        // distinct() drops the distractor when its syllable equals a correct one, leaving three
        // options instead of four.
        val opts = (listOf("a", "i", "u").map { l.sound + it } + (wrong.sound + listOf("a", "i", "u").random())).distinct().shuffled()
        return QuizQuestion("How is this read?", vs.second, options = opts, arabicOptions = false,
            correct = opts.indexOf(vs.third), key = vs.second, category = "harakat",
            explain = "${vs.second} = ${vs.third}: fatha (above) = a, kasra (below) = i, damma (little و) = u.")
    }

    private fun wordQ(): QuizQuestion {
        val w = ArabicCurriculum.words.random()
        val wrong = ArabicCurriculum.words.filter { it != w }.shuffled().take(3)
        val picks = (wrong + w).shuffled()
        val opts = picks.map { "${it.en} · ${it.bn}" }
        return QuizQuestion("What does this word mean?", w.arabic, options = opts, arabicOptions = false,
            correct = picks.indexOf(w), key = w.arabic, category = "words",
            explain = "${w.arabic} (${w.translit}) = ${w.en} · ${w.bn}")
    }
}
