package com.solnerix.app.presentation.search.screen

import com.solnerix.app.presentation.search.viewmodel.SearchViewModel

/** Invokes the view model's clear-recent handler. */
internal class ClearRecentAction(private val viewModel: SearchViewModel) : () -> Unit {
    /**
     * Delegates straight to the view model; this class keeps no state of its own.
     */
    override fun invoke() = viewModel.clearRecent()
}
