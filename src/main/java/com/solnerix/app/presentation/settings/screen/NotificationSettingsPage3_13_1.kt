/*
 * Returns the test-notification click handler. When the system-enabled state is false it calls
 * openSystem. Otherwise it posts a campaign notification through RichNotifications and confirms it
 * with a toast.
 */
package com.solnerix.app.presentation.settings.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import com.solnerix.app.i18n.Lang
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel
import com.solnerix.app.util.RichNotifications

internal fun notificationSettingsPageLambda13_1(
                        openSystem: () -> Unit,
                        ctx: Context,
                        viewModel: SettingsViewModel,
                        systemOnDelegate: MutableState<Boolean>
                    ): () -> Unit = {
                    if (!systemOnDelegate.value) {
                        openSystem()
                    } else {
                        // Time-based id so each test shows as a separate notification
                        RichNotifications.showCampaign(
                            ctx,
                            "test${System.currentTimeMillis()}".hashCode(),
                            "SolneRix",
                            Lang.tr("Notifications are working ✓"),
                            "settings_page/notifications"
                        )
                        // The toast appears only after posting; the openSystem branch gives no
                        // feedback of its own.
                        viewModel.showToast("Test notification sent")
                    }
                }
