package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text

/**
 * Row content for the unblock button. The text goes through the app's i18n Text, not Material's.
 */
internal class UnblockLabel(private val colors: SetColors) : @Composable RowScope.() -> Unit {
                                        @Composable
                                        override fun invoke(scope: RowScope) {
                                            Text("Unblock", color = colors.text)
                                        }
                                    }
