/*
 * A no-argument action that passes the daily play route to go.
 */
package com.solnerix.app.presentation.games.quranmemory

internal object DailyCardStart : () -> Unit { override fun invoke() =
        go("quran_memory_play/daily") }
