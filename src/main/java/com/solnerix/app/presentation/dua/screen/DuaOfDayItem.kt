package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.dua.Dua
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

/** The "Dua of the Day" featured card, as a lazy list item. */
@Composable
internal fun LazyItemScope.DuaOfDayItem(
    vm: DuaViewModel,
    openDua: (Dua) -> Unit,
    shareDua: MutableState<Dua?>,
) {
    // Both callbacks read vm.duaOfDay when clicked, so they get the value current then, not at
    // composition.
    DuaOfDayCard(
        model = vm,
        onOpen = { openDua(vm.duaOfDay) },
        onShare = { shareDua.value = vm.duaOfDay },
    )
}
