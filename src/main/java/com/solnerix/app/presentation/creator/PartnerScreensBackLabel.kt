/*
 * Emits the literal "Back" text from the app's i18n Text inside a row.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text

@Composable internal fun RowScope.PartnerScreensBackLabel() { Text("Back") }
