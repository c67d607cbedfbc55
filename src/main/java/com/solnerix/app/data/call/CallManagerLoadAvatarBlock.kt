/*
 * Non-suspending avatar load, run in background by loadPeerAvatar before its photo check.
 */
package com.solnerix.app.data.call

import android.content.Context
import com.solnerix.app.util.RichNotifications

internal fun loadAvatarBlock(ctx: Context, photo: String) = RichNotifications.loadAvatar(ctx, photo)
