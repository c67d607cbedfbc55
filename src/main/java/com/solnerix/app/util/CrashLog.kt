package com.solnerix.app.util

import android.content.Context
import android.os.Build
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Persists the most recent uncaught crash to a file in app storage. It captures the stack
 * trace plus version/device info at crash time.
 */
object CrashLog {
    private const val FILE = "last_crash.txt"

    /** Install a handler that writes crashes to disk before the process dies. Call once, early. */
    fun install(context: Context) {
        val appContext = context.applicationContext
        // The earlier handler is captured before replacing it, so the crash still reaches it
        // afterwards and the process ends as it would have.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            runCatching {
                // The whole write sits inside runCatching. A failure while logging can't stop the
                // earlier handler from being called.
                val trace = StringWriter().also { throwable.printStackTrace(PrintWriter(it)) }.toString()
                val pkg = runCatching { appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName }
                    .getOrNull()
                val text = buildString {
                    append("Time: ")
                    append(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()))
                    append("\nApp: ${pkg ?: "?"} · Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT}) · ${Build.MANUFACTURER} ${Build.MODEL}")
                    append("\nThread: ${thread.name}")
                    append("\n\n")
                    append(trace.take(14_000)) // keep the file bounded
                }
                // The file is overwritten, so only the most recent crash is kept.
                File(appContext.filesDir, FILE).writeText(text)
            }
            previous?.uncaughtException(thread, throwable)
        }
    }

    /** The pending crash report from the last run, or null. */
    fun pending(context: Context): String? = runCatching {
        // This return leaves pending itself, which works because runCatching is inline. A missing
        // or blank file both yield null.
        val f = File(context.filesDir, FILE).takeIf { it.exists() } ?: return null
        f.readText().takeIf { it.isNotBlank() }
    }.getOrNull()

    /** Discard the pending report. */
    fun clear(context: Context) {
        runCatching { File(context.filesDir, FILE).delete() }
    }
}
