/*
 * Draws one dua card of a lazy list by index, wiring that dua to the speaker, its favorite status,
 * the shared language state and its play, share, copy and tasbih actions.
 */
package com.solnerix.app.presentation.salah.screen

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.salah.SalahDua
import com.solnerix.app.presentation.salah.component.Speaker

internal class DuaAfterSalahItemContent(
    private val items: List<SalahDua>,
    private val speaker: Speaker,
    private val favorites: Set<String>,
    private val onOpenTasbih: () -> Unit,
    private val langDelegate: MutableState<GuideLang>,
    private val viewModel: SalahGuideViewModel,
    private val context: Context,
    private val toastDelegate: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the list's item count, so it falls within items.
        val d = items[index]
        // Favorite status is a lookup of the dua's id in the favorites set, and the share action
        // also gets the toast state.
        DuaCard(
            d, duaAfterSalahLang(langDelegate), speaker, d.id in favorites,
            duaPlayAction(viewModel, d), duaShareAction(context, d, toastDelegate),
            duaCopyAction(context, d), onOpenTasbih,
        )
    }
}
