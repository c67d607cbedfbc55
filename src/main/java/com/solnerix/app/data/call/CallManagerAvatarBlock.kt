/*
 * Non-suspending avatar load, run by fetchAvatar inside CallManager.bg async.
 */
package com.solnerix.app.data.call

import android.content.Context
import com.solnerix.app.util.RichNotifications

internal fun avatarBlock(ctx: Context, photo: String) = RichNotifications.loadAvatar(ctx, photo)
