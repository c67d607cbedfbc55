package com.solnerix.app.util

import android.app.Activity

/** Asks the window for the display's fastest mode at the current resolution. */
object DisplayRefresh {
    fun preferHighest(activity: Activity) {
        @Suppress("DEPRECATION")
        val display = activity.windowManager.defaultDisplay ?: return
        val current = display.mode
        val best = display.supportedModes
            .filter { it.physicalWidth == current.physicalWidth && it.physicalHeight == current.physicalHeight }
            .maxByOrNull { it.refreshRate } ?: return
        activity.window.attributes = activity.window.attributes.apply { preferredDisplayModeId = best.modeId }
    }
}
