/*
 * Gives the screen access to the store together with tick; because tick is Compose state, calling
 * refresh causes readers to recompose and read the store's non-observable values again.
 */
package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SalahChallengeViewModel @Inject constructor(val store: SalahChallengeStore) : ViewModel() {
    var tick by mutableIntStateOf(0)
        private set

    fun refresh() {
        tick += 1
    }
}
