package com.solnerix.app.util

import android.app.ActivityManager
import android.content.Context

/** Whether the phone is a low-end device, read once at start: low-RAM flag, under 3 GB or at most 4 cores. */
object DevicePerformance {
    @Volatile
    private var lowEnd = false

    fun init(context: Context) {
        val am = context.getSystemService(ActivityManager::class.java) ?: return
        val memory = ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
        lowEnd = am.isLowRamDevice || memory.totalMem in 1 until 3L * 1024 * 1024 * 1024 ||
            Runtime.getRuntime().availableProcessors() <= 4
    }

    fun isLowEnd(): Boolean = lowEnd
}
