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

private class DuaShareSheetContent(
    private val dua: Dua,
    private val vm: DuaViewModel,
    private val shareDua: MutableState<Dua?>,
) {

    @Composable
    operator fun ColumnScope.invoke() {
        // The close lambda is remembered, so every recomposition passes the same instance to the
        // sheet.
        DuaShareSheet(
            dua = dua,
            vm = vm,
            onClose = remember { { shareDua.value = null } },
        )
        // Keeps the sheet's bottom clear of the navigation bar, then adds 10 dp.
        Spacer(Modifier.navigationBarsPadding().height(10.dp))
    }
}
