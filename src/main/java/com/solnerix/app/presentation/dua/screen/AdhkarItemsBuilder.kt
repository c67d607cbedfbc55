/*
 * Fills a lazy list with one tappable card per dua, reading each dua's recitation count for the
 * session from the view model to decide whether it is complete. Taps go to AdhkarTapAction, and
 * the card's content goes to AdhkarCardBody, which receives the same count and completion flag.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class AdhkarItemsBuilder(
    private val list: List<Dua>,
    private val vm: DuaViewModel,
    private val session: String,
    private val palette: SalahPalette,
    private val v: Int,
    private val morning: Boolean,
    private val accent: Long,
    private val onOpen: (String) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.`items`(list, key = allDuaKey) { dua ->
            val count = vm.adhkarCount(session, dua.id)
            // A dhikr is complete once it has been recited the required number of times.
            val done = count >= dua.repeat
            // Complete cards get the palette's mint accent, and incomplete ones pass null. For
            // example, with repeat 3 a count of 2 stays undone and a count of 3 turns mint.
            SalahCard(
                accent = if (done) palette.mint else null,
                onClick = AdhkarTapAction(vm, session, dua),
                content = AdhkarCardBody(dua, vm, palette, morning, accent, done, count, onOpen),
            )
        }
    }
}
