package com.solnerix.app.presentation.learn

/**
 * correct is an index into options. arabicOptions says the options are Arabic script.
 */
data class QuizQuestion(
    val prompt: String,
    val arabicPrompt: String? = null,
    val audio: String? = null,     // Arabic text to play as the prompt
    val options: List<String>,
    val arabicOptions: Boolean,
    val correct: Int,
    val key: String,               // letter, vowelled form or word being tested
    val category: String,
    val explain: String = "",
)
