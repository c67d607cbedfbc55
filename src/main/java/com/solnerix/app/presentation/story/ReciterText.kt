/*
 * Renders a reciter credit as one lazy list item colored with PickSub.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

/**
 * Horizontal padding of 20 dp and vertical padding of 2 dp keep this 12 sp line tight in the list.
 */
internal val reciterText: @Composable LazyItemScope.() -> Unit = {
    Text("Recited by Mishary Rashid Alafasy", modifier = Modifier.padding(horizontal = 20.dp, vertical = 2.dp), color = PickSub, fontSize = 12.sp)
}
