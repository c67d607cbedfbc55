/*
 * Returns a click handler that calls PushCheck.askBackground with the given context.
 */
package com.solnerix.app.presentation.settings.screen

import android.content.Context
import com.solnerix.app.util.PushCheck

private fun notificationSettingsPageLambda4_1(ctx: Context): () -> Unit = { PushCheck.askBackground(ctx) }
