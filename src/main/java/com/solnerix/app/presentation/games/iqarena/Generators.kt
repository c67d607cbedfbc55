/*
 * Builds random multiple-choice math and logic questions as KQ values. Each public generator uses
 * the given Random to pick a question kind, draws numbers, computes the correct answer from them
 * and lists nearby wrong answers. It then hands everything to mk, which builds the option list.
 * Because all choices and shuffles come from that one Random, a seeded Random produces the same
 * question again.
 */
package com.solnerix.app.presentation.games.iqarena

import kotlin.math.pow
import kotlin.random.Random

/**
 * Randomly generated math / logic questions. Each answer is computed from the
 * generated values, and the wrong options are built around it.
 */
object Generators {

    private fun mk(cat: Cat, prompt: String, correct: String, wrong: List<String>, explain: String, rnd: Random): KQ {
        // Wrong answers equal to the correct one are dropped, duplicates are removed and at most
        // three are kept. So a question can end up with fewer than four options when distractors
        // collide. After the shuffle, the answer index is found again with indexOf.
        val opts = (wrong.filter { it != correct }.distinct().take(3) + correct).shuffled(rnd)
        return KQ(cat, prompt, opts, opts.indexOf(correct), explain, "Computed")
    }

    /** Arithmetic — a mix of +, ×, %, fractions, one-unknown equations. */
    fun math(rnd: Random, level: Int = 1): KQ {
        return when (rnd.nextInt(5)) {
            0 -> {
                // The upper bounds are exclusive and grow with level; at level 1, a falls in
                // 12..59 and b in 6..39.
                val a = rnd.nextInt(12, 40 + level * 20); val b = rnd.nextInt(6, 30 + level * 10)
                val s = a + b
                mk(Cat.MATH, "$a + $b = ?", "$s",
                    listOf("${s + 1}", "${s - 10}", "${s + 10}", "${s - 1}"),
                    "$a + $b = $s", rnd)
            }
            1 -> {
                val a = rnd.nextInt(3, 13); val b = rnd.nextInt(3, 13); val p = a * b
                mk(Cat.MATH, "$a × $b = ?", "$p",
                    listOf("${p + a}", "${p - b}", "${p + 2}", "${(a + 1) * b}"),
                    "$a × $b = $p", rnd)
            }
            2 -> {
                val pct = listOf(10, 20, 25, 50, 75).random(rnd)
                val base = listOf(40, 80, 120, 200, 360).random(rnd)
                // Integer division is exact for every listed pair; for example, 75% of 120 gives
                // 9000 / 100 = 90.
                val v = pct * base / 100
                mk(Cat.MATH, "$pct% of $base = ?", "$v",
                    listOf("${v + 10}", "${v * 2}", "${(v - 5).coerceAtLeast(1)}", "${v + 5}"),
                    "$pct/100 × $base = $v", rnd)
            }
            3 -> {
                val a = rnd.nextInt(2, 12); val b = rnd.nextInt(2, 7); val c = rnd.nextInt(1, 20)
                // The total is built from a, so x always solves exactly; for example, b=3, a=5,
                // c=4 gives "3x + 4 = 19".
                val total = b * a + c
                mk(Cat.MATH, "Solve: ${b}x + $c = $total", "x = $a",
                    listOf("x = ${a + 1}", "x = ${a - 1}", "x = ${a + 2}", "x = ${total - c}"),
                    "${b}x = ${total - c}, so x = $a", rnd)
            }
            else -> {
                // Compare two fractions A/B vs C/D (cross-multiplied, exact).
                val a = rnd.nextInt(2, 9); val b = rnd.nextInt(a + 1, 12)
                // Because d starts at c + 1, each fraction is below one.
                val c = rnd.nextInt(2, 9); val d = rnd.nextInt(c + 1, 12)
                // Cross-multiplying avoids float rounding; for example, 2/4 vs 3/6 gives 12 == 12,
                // so "They are equal".
                val bigger = when {
                    a * d == c * b -> "They are equal"
                    a * d > c * b -> "$a/$b"
                    else -> "$c/$d"
                }
                // mk removes the correct choice from this list, so these questions have only three
                // options.
                mk(Cat.MATH, "Which is bigger: $a/$b or $c/$d?", bigger,
                    listOf("$a/$b", "$c/$d", "They are equal"),
                    "${"%.3f".format(a.toFloat() / b)} vs ${"%.3f".format(c.toFloat() / d)}", rnd)
            }
        }
    }

    /** Logic & patterns — arithmetic/geometric/square sequences + odd-one-out. */
    fun logic(rnd: Random): KQ {
        when (rnd.nextInt(4)) {
            0 -> { // arithmetic sequence
                val start = rnd.nextInt(1, 10); val step = rnd.nextInt(2, 9)
                val seq = List(5) { start + it * step }
                // This is the sixth term; for example, start 3 and step 4 gives 3, 7, 11, 15, 19,
                // then 23.
                val next = start + step * 5
                return mk(Cat.LOGIC, "What comes next? ${seq.joinToString(", ")}, ?", "$next",
                    listOf("${next + step}", "${next - 1}", "${next + 1}", "${next + step * 2}"),
                    "Add $step each time.", rnd)
            }
            1 -> { // geometric sequence
                val start = rnd.nextInt(1, 4); val r = rnd.nextInt(2, 4)
                // Terms are start·r^i with r being 2 or 3; for example, 2, 6, 18, 54 is followed
                // by 162.
                val seq = List(4) { start * r.toDouble().pow(it).toInt() }
                val next = seq.last() * r
                return mk(Cat.LOGIC, "What comes next? ${seq.joinToString(", ")}, ?", "$next",
                    listOf("${next + r}", "${seq.last() + r}", "${next - 1}", "${next * 2}"),
                    "Multiply by $r each time.", rnd)
            }
            2 -> { // square numbers
                val start = rnd.nextInt(1, 6)
                // Squares of start through start+4; for example, start 2 gives 4, 9, 16, 25, 36,
                // then 49.
                val seq = List(5) { (start + it).let { n -> n * n } }
                val next = (start + 5).let { it * it }
                return mk(Cat.LOGIC, "What comes next? ${seq.joinToString(", ")}, ?", "$next",
                    listOf("${next + 1}", "${next - (start + 5)}", "${seq.last() + 2}", "${next + (start + 5) * 2}"),
                    "Square numbers: ${start + 5}² = $next.", rnd)
            }
            else -> { // odd one out (even numbers vs one odd)
                // Even values fall in 4..78 and the odd value in 3..79.
                val evens = List(3) { rnd.nextInt(2, 40) * 2 }
                val odd = rnd.nextInt(1, 40) * 2 + 1
                // This shuffle only orders the numbers shown in the prompt; mk shuffles the answer
                // options separately.
                val opts = (evens + odd).shuffled(rnd)
                return mk(Cat.LOGIC, "Which number doesn't belong? ${opts.joinToString("  ")}", "$odd",
                    evens.map { "$it" }, "$odd is odd; the others are even.", rnd)
            }
        }
    }
}
