/*
 * Non-suspending avatar load, run in background by loadIncomingAvatar under its timeout.
 */
package com.solnerix.app.data.call

import android.content.Context
import com.solnerix.app.util.RichNotifications

internal fun incomingAvatarBlock(ctx: Context, photo: String) = RichNotifications.loadAvatar(ctx, photo)
