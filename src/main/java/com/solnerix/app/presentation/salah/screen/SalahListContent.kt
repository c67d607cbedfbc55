package com.solnerix.app.presentation.salah.screen

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solnerix.app.data.salah.PrayerEntry
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

/**
 * Builds the main list of the Salah screen — the header, hero card, info chips,
 * next-prayer card, verse, prayer list, tools, streak, monthly, lifetime, recent
 * prayers and reminder sections.
 */
class SalahListContent(
    private val onBack: () -> Unit,
    private val onOpen: (String) -> Unit,
    private val state: State<SalahUiState>,
    private val menuOpen: MutableState<Boolean>,
    private val context: Context,
    private val viewModel: SalahViewModel,
    private val sheet: MutableState<SalahSheet?>,
    private val now: State<Long>,
    private val sheetEntry: MutableState<PrayerEntry?>
) : (LazyListScope) -> Unit {
    /**
     * Each item has a fixed string key, and keys must stay unique within this list because
     * LazyList throws on a duplicate. The call order here is the top-to-bottom order on screen.
     * Cards get the State holders themselves rather than read values.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item(key = "header") {
            SalahHeader(onBack, onOpen, state, menuOpen, context, viewModel, sheet)
        }

        scope.item(key = "hero") {
            SalahHero(state)
        }

        scope.item(key = "info") {
            SalahInfoChips(onOpen, state, viewModel, sheet)
        }

        scope.item(key = "next") {
            SalahNextCard(now, viewModel, state)
        }

        scope.item(key = "verse") {
            VerseCard(state)
        }

        scope.item(key = "prayers") {
            DailyPrayersCard(now, viewModel, state, sheetEntry, sheet)
        }

        scope.item(key = "tools") {
            ToolsRow(onOpen)
        }

        scope.item(key = "streak") {
            StreakCard(state, context)
        }

        scope.item(key = "monthly") {
            MonthlyProgressCard(state)
        }

        scope.item(key = "lifetime") {
            LifetimeCard(onOpen, state)
        }

        scope.item(key = "recent") {
            RecentPrayersCard(viewModel, onOpen, state)
        }

        scope.item(key = "reminder") {
            ReminderCard(state, sheet)
        }
    }
}
