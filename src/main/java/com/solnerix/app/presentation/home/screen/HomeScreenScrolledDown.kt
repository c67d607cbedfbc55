/*
 * Reports whether the list can scroll backward, meaning it is no longer at its top.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.lazy.LazyListState

internal class HomeScreenScrolledDown(private val listState: LazyListState) : Function0<Boolean> {
    override fun invoke(): Boolean = listState.canScrollBackward
}
