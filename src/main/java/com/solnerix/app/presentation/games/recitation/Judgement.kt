package com.solnerix.app.presentation.games.recitation

/** Everything a finished recording produces, kept together so the result screen can show both halves. */
data class Judgement(
    val ai: AiVerdict?,                // null = sound-only: no AI verdict
    val sound: SoundMetrics,
    val aiError: String? = null,
) {
    val judged: Boolean get() = ai != null

    /**
     * The headline score. With the AI judge: accuracy 30 + tajweed 25 + fluency 15 + voice 15,
     * plus a 15% share of the on-device measurements. Without it the score is sound-only and capped at 60.
     */
    val score: Int
        get() {
            val a = ai ?: return (sound.voice * 0.6f).toInt().coerceIn(0, 60)
            // The weights sum to 1.0, and toInt truncates. For example, 80, 60, 70, 70 with sound
            // 50 gives 67.5, which becomes 67.
            var s = (a.accuracy * 0.30f + a.tajweed * 0.25f + a.fluency * 0.15f + a.voice * 0.15f + sound.voice * 0.15f).toInt()
            // Each cap only lowers the score, so the tightest one applies in any order.
            if (!a.matched) s = s.coerceAtMost(15)
            if (a.playback) s = s.coerceAtMost(50)
            if (sound.tooQuiet) s = s.coerceAtMost(20)
            return s.coerceIn(0, 100)
        }
}
