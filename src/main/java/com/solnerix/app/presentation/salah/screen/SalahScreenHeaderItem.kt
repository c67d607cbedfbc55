/*
 * Renders the salah screen's header as a lazy list item. It reads the shared UI state and the
 * menu-open flag, builds each click handler from the navigation callback, context, view model and
 * shared sheet state, and hands them all to Header.
 */
package com.solnerix.app.presentation.salah.screen

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

/**
 * Both MutableState objects come from the item's creator, so the same menu and sheet state can be
 * read or written outside this item.
 */
internal class SalahScreenHeaderItem(
    private val onBack: () -> Unit,
    private val onOpen: (String) -> Unit,
    private val stateDelegate: State<SalahUiState>,
    private val menuOpenDelegate: MutableState<Boolean>,
    private val context: Context,
    private val viewModel: SalahViewModel,
    private val sheetDelegate: MutableState<SalahSheet?>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // A delegated read inside the composable, so the header recomposes when the UI state
        // changes, though only unreadNotifications is passed on.
        val state by stateDelegate
        val menuOpen by menuOpenDelegate
        // Handlers are rebuilt on each recomposition from the same constructor inputs; the four
        // open actions all wrap onOpen.
        val onMenu: (Boolean) -> Unit = headerMenuAction(menuOpenDelegate)
        val onDashboard: () -> Unit = headerOpenAction(onOpen)
        val onLocation: () -> Unit = headerOpenAction2(onOpen)
        val onAdhaan: () -> Unit = headerOpenAction3(onOpen)
        val onSettings: () -> Unit = headerOpenAction4(onOpen)
        val onShareProgress: () -> Unit = headerAction6(context, viewModel)
        val onSliders: () -> Unit = headerAction7(viewModel, sheetDelegate)
        val onOpenSettingsSheet: () -> Unit = headerSheetAction(sheetDelegate)
        // Arguments are positional, and swapping two () -> Unit lambdas would still compile, so
        // the order must match Header's parameters.
        Header(
            state.unreadNotifications,
            menuOpen,
            onMenu,
            onBack,
            onDashboard,
            onLocation,
            onAdhaan,
            onSettings,
            onShareProgress,
            onSliders,
            onOpenSettingsSheet
        )
    }
}
