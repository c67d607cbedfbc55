package com.solnerix.app.presentation.salah.screen

import android.content.Context
import androidx.compose.runtime.State
import com.solnerix.app.presentation.salah.component.shareText
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState

internal class ShareStreakAction(
    private val context: Context,
    private val state: State<SalahUiState>,
) : () -> Unit {
    override fun invoke() {
        // Read at click time rather than at construction. If there are no lifetime stats, a streak
        // of 0 is shared.
        val streak = state.value.lifetime?.currentStreak ?: 0
        shareText(context, "Alhamdulillah, I'm on a $streak-day Salah streak on Noorway! \uD83D\uDD4C")
    }
}
