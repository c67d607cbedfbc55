package com.solnerix.app.presentation.live

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.graphics.Color
import kotlin.random.Random

/** State of the floating hearts. */
class HeartsState {
    /**
     * drift lies in [-1, 1) and size in [0.8, 1.4); born can be up to about a second ahead of the
     * burst time.
     */
    data class Heart(val id: Long, val born: Long, val drift: Float, val color: Color, val size: Float)
    private var next = 0L

    val hearts = mutableStateListOf<Heart>()
    private val palette = listOf(
        Color(0xFFFF1F4B), Color(0xFFFF3DB5), Color(0xFFFF7A00),
        Color(0xFFFFC300), Color(0xFFE11D48), Color(0xFFA855F7),
    )

    /** Burst [n] hearts, staggered slightly so it feels alive. */
    fun burst(n: Int) {
        val now = System.currentTimeMillis()
        // At most 12 hearts per burst, each born 90 ms after the previous; n of zero or less adds
        // none.
        repeat(n.coerceAtMost(12)) { i ->
            hearts.add(
                Heart(
                    id = next++,
                    born = now + i * 90L,
                    drift = Random.nextFloat() * 2f - 1f,
                    color = palette.random(),
                    size = 0.8f + Random.nextFloat() * 0.6f,
                ),
            )
        }
        // Cap so a long rain doesn't grow without bound.
        while (hearts.size > 40) hearts.removeAt(0)
    }
}
