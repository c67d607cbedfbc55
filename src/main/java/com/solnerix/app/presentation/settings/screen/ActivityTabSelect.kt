/*
 * Click handler that writes its value into the shared tab state, selecting that tab.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

internal class ActivityTabSelect(private val value: String, private val tab: MutableState<String>) : () -> Unit {
                override fun invoke() {
                    tab.value = value
                }
            }
