package com.solnerix.app.presentation.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Opens the mode dropdown. */
@Composable
internal fun ModeMenuOpen(modeMenu: MutableState<Boolean>) = { modeMenu.value = true }
