/*
 * Writes each emitted Int into the view model's unreadNotifications state field through its
 * update.
 */
package com.solnerix.app.presentation.home.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors the emitted count into UiState.
 */
internal class CountCollector(private val viewModel: HomeViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = viewModel.update { copy(unreadNotifications = value) }
}
