/*
 * Fills a LazyListScope with the Salah screen's sections, each added as one keyed item in a fixed
 * top-to-bottom order. The constructor gathers every callback and state holder the sections need,
 * and each item lambda builds its section object from the part it uses and runs it. The sheet and
 * sheetEntry holders are the same MutableState instances handed to several sections, so a write by
 * one section is seen by the others.
 */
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
    override fun invoke(scope: LazyListScope) {
        // Keys must stay unique within this list: Compose uses them to keep each item's identity
        // and state across recompositions, and a repeated key makes the lazy list throw.
        scope.item(key = "header") {
            SalahScreenHeaderItem(onBack, onOpen, state, menuOpen, context, viewModel, sheet).run { invoke() }
        }

        scope.item(key = "hero") {
            SalahScreenHeroItem(state).run { invoke() }
        }

        scope.item(key = "info") {
            // Calling with this passes the item lambda's LazyItemScope receiver, unlike the header
            // and hero items, which are run without it.
            InfoRowItem(onOpen, state, viewModel, sheet)(this)
        }

        scope.item(key = "next") {
            NextPrayerItem(now, viewModel, state)(this)
        }

        scope.item(key = "verse") {
            VerseItem(state)(this)
        }

        scope.item(key = "prayers") {
            PrayerGridItem(now, viewModel, state, sheetEntry, sheet)(this)
        }

        scope.item(key = "tools") {
            ToolsRow(onOpen)
        }

        scope.item(key = "streak") {
            StreakCardItem(state, context, viewModel)(this)
        }

        scope.item(key = "monthly") {
            MonthlyCardItem(state)(this)
        }

        scope.item(key = "lifetime") {
            SalahScreenLifetimeItem(onOpen, state).run { invoke() }
        }

        scope.item(key = "recent") {
            SalahScreenRecentItem(viewModel, onOpen, state).run { invoke() }
        }

        scope.item(key = "reminder") {
            SalahScreenReminderItem(state, sheet).run { invoke() }
        }
    }
}
