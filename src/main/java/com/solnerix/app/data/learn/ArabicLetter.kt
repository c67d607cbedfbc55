package com.solnerix.app.data.learn

/**
 * One Arabic letter with its joining and makhraj data.
 * `initial`, `medial`, `final`, `fatha`, `damma` get derived from [char] + [base]
 * + the tatweel (ـ) joiner.
 */
data class ArabicLetter(
    val index: Int,
    val char: String,
    val name: String,
    val arabicName: String,
    val bn: String,
    val translit: String,
    val sound: String,
    val area: MakhrajArea,
    val makhraj: String,
    val makhrajBn: String,
    val exampleWord: String,
    val exampleTranslit: String,
    val exampleMeaningEn: String,
    val exampleMeaningBn: String,
    val difficulty: Int, // 1 easy, 2 medium, 3 hard
    val nonJoiner: Boolean = false,
    val heavy: Boolean = false,
    val qalqalah: Boolean = false,
) {
    val isolated: String get() = char
    /**
     * Non-joiners never connect to the following letter, so their initial and medial forms get no
     * trailing tatweel.
     */
    val initial: String get() = if (nonJoiner) char else "$char\u0640"
    val medial: String get() = if (nonJoiner) "\u0640$char" else "\u0640$char\u0640"
    val `final`: String get() = "\u0640$char"

    /** Hamza-Alif style for standalone Alif forms */
    val base: String get() = if (char == "\u0627") "\u0623" else char

    val fatha: String get() = "$base\u064e"
    /**
     * Kasra sits below, so Alif takes hamza-below here instead of the hamza-above used by base.
     */
    val kasra: String get() = "${if (char == "\u0627") "\u0625" else char}\u0650"
    val damma: String get() = "$base\u064f"

    /**
     * Any value other than 1 or 2, including 0, reads as Hard.
     */
    val difficultyLabel: String get() = when (difficulty) {
        1 -> "Easy"; 2 -> "Medium"; else -> "Hard"
    }
}
