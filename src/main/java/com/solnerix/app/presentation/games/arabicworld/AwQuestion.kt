/*
 * Holds one quiz question as plain immutable data: the prompt, its options, the answer as an
 * option position, the tested skill and an explanation.
 */
package com.solnerix.app.presentation.games.arabicworld

import com.solnerix.app.data.learn.ArabicLetter

data class AwQuestion(
    val prompt: String,
    val big: String? = null,
    val options: List<String>,
    val answer: Int,
    val letter: ArabicLetter?,
    val skill: Skill,
    val explain: String,
    val speak: String? = null,
    val hint: String = "",
    val arabicOptions: Boolean = false,
    val level: Int = 1,
)
