/*
 * Click handler that raises the confirmClear flag; writing a MutableState makes composables that
 * read it recompose.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

internal class ActivityPageClearConfirm(private val confirmClear: MutableState<Boolean>) : () -> Unit {
                override fun invoke() {
                    confirmClear.value = true
                }
            }
