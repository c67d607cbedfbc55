/*
 * Builds a TIME-mode config and hands it to play: 25 m, gusty wind 1.5, 60-second limit, 999
 * arrows.
 */
package com.solnerix.app.presentation.games.archery

val PlayArcheryTimeMode: () -> Unit = {
    play(
        ArcheryConfig(
            mode = ArcheryMode.TIME,
            distance = 25f,
            wind = 1.5f,
            gusty = true,
            sway = 0.0022f,
            arrows = 999,
            timeLimitSec = 60,
        )
    )
}
