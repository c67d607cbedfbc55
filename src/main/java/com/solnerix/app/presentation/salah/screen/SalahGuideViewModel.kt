package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.solnerix.app.data.salah.SalahStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The wudu and prayer guides and the duas after salah: favourite duas and the saved wudu step. */
@HiltViewModel
class SalahGuideViewModel @Inject constructor(private val store: SalahStore) : ViewModel() {

    var favorites by mutableStateOf(store.favoriteDuas())
        private set

    /** The wudu step last seen, where the guide reopens. */
    val wuduStep: Int get() = store.wuduProgress

    fun toggleFavorite(id: String) {
        favorites = store.toggleFavoriteDua(id)
    }

    fun setWuduStep(step: Int) {
        store.wuduProgress = step
    }
}
