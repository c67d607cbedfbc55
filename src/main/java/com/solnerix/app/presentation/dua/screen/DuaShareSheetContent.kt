/*
 * Fills a column with the share sheet for one dua, followed by a bottom spacer; the sheet's
 * dismiss callback sets the shared dua state to null.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.dua.Dua
import com.solnerix.app.presentation.dua.component.DuaShareSheet
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

internal class DuaShareSheetContent(
    private val dua: Dua,
    private val model: DuaViewModel,
    private val shareDua: MutableState<Dua?>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        DuaShareSheet(
            dua,
            model,
            remember { { shareDua.value = null } },
        )
        // Height becomes the navigation-bar inset plus 10dp, which keeps the sheet's end clear of
        // the system bar.
        Spacer(Modifier.navigationBarsPadding().height(10.dp))
    }
}
