/*
 * Fixed navigation bar dimensions in density-independent pixels.
 */
package com.solnerix.app.navigation

import androidx.compose.ui.unit.dp

object NavBarSize {
    val height = 58.dp
    val tabWidth = 56.dp
    val inner = 6.dp
    val bottomGap = inner
    /**
     * 58dp height plus the 6dp bottom gap plus 8dp gives 72dp.
     */
    val space = height + bottomGap + 8.dp
}
