package com.solnerix.app.presentation.chat.component

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns

/** Documents in chat: the name and size of a picked file, and saving a received one. */
object ChatFiles {

    /** Display name and size in bytes of [uri]; the last path segment and 0 when unknown. */
    fun info(context: Context, uri: Uri): Pair<String, Long> {
        var name = uri.lastPathSegment ?: "document"
        var size = 0L
        runCatching {
            context.contentResolver.query(uri, null, null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    val n = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val s = c.getColumnIndex(OpenableColumns.SIZE)
                    if (n >= 0 && !c.isNull(n)) name = c.getString(n)
                    if (s >= 0 && !c.isNull(s)) size = c.getLong(s)
                }
            }
        }
        return name to size
    }

    /** Saves [url] to Downloads as [name]; false when the download could not be started. */
    fun download(context: Context, url: String, name: String): Boolean = runCatching {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val safe = name.replace(Regex("[\\\\/:*?\"<>|]"), "_")
        manager.enqueue(
            DownloadManager.Request(Uri.parse(url))
                .setTitle(safe)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, safe)
        )
        true
    }.getOrDefault(false)
}
