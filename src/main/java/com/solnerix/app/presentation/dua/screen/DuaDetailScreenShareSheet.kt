/*
 * Lays out share content inside a column: the dua share component with a close action, then bottom
 * spacing that clears the system navigation bar.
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

@Composable
fun ColumnScope.DuaDetailScreenShareSheet(dua: Dua, model: DuaViewModel, share: MutableState<Boolean>) {
    // remember has no key, so one close callback is built on first composition and keeps the share
    // state it was first given; invoking it sets share to false.
    DuaShareSheet(dua, model, remember { DuaDetailScreenShareSheetClose(share) })
    // Padding comes before height, so the total gap is the navigation bar inset plus 10 dp.
    Spacer(Modifier.navigationBarsPadding().height(10.dp))
}
