/*
 * A popUpTo option that also removes the target destination from the back stack.
 */
package com.solnerix.app.presentation.games.archery

import androidx.navigation.PopUpToBuilder

internal val PlayPopUpToInclusive: (PopUpToBuilder) -> Unit = { it.inclusive = true }
