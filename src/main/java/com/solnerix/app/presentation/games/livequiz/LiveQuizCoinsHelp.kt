package com.solnerix.app.presentation.games.livequiz

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.quranquest.battle.arenaGold
import com.solnerix.app.presentation.games.quranquest.battle.arenaInk

/** Panel body explaining how coins work: a heading and one bullet line per rule. */
internal val howCoinsWorkContent: @Composable ColumnScope.() -> Unit = {
    Label("🪙 HOW COINS WORK", arenaGold)
    listOf(
        "1v1 stake: both put in the same coins — the winner takes both, a draw refunds, leaving early loses the stake.",
        "Every battle also pays XP and coins: win 120 · draw 50 · loss 20.",
        "Arena Cup: pay an entry fee, earn coins for each win, big prize for the champion.",
        "Friends Cup: everyone pays the entry; champion takes 70% of the pot, runner-up 30%.",
    ).forEach { line ->
        Text(
            text = "• $line",
            color = arenaInk,
            fontSize = 12.sp,
        )
    }
}
