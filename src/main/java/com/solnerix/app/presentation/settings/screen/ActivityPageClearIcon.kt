/*
 * Draws the delete-sweep icon for the clear action, tinted with the palette's text colour.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class ActivityPageClearIcon(private val colors: SetColors) {
                @Composable
                operator fun invoke() {
                    // contentDescription gives screen readers the label "Clear", since the icon
                    // shows no text of its own.
                    Icon(
                        Icons.Filled.DeleteSweep,
                        contentDescription = "Clear",
                        tint = colors.text
                    )
                }
            }
