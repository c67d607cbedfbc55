package com.solnerix.app.util

import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shares the SolneRix app itself. A single-APK install shares a copy of the installed APK. A split install, or
 * an APK that could not be copied, shares the Play link as text instead.
 */
object AppShare {

    private const val PLAY_LINK = "https://play.google.com/store/apps/details?id=com.solnerix.app"
    private const val ABOUT = "SolneRix — reels, Qur'an, salah, dua and Islamic games in one app."

    /** Builds and launches the share sheet. Files go through FileProvider. If the APK can't be used it falls back to
     *  sharing the Play link as text. A failure to start the chooser is ignored. */
    suspend fun share(context: Context) {
        val ai = context.applicationInfo
        // Any split APK means the base APK alone cannot install the app, so only a null or empty
        // split list allows attaching a file.
        val isSplit = !ai.splitSourceDirs.isNullOrEmpty()
        // A null copy result sends this down the Play link branch below.
        val apk = if (!isSplit) copyApk(context, ai.sourceDir) else null
        // Split install or failed copy: share the Play link. Otherwise share the copied APK.

        val intent = Intent(Intent.ACTION_SEND)
        if (apk != null) {
            intent.type = "application/vnd.android.package-archive"
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", apk)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // The URI also goes in ClipData so the read grant below reaches the app picked in the
            // chooser, not only EXTRA_STREAM.
            intent.clipData = ClipData.newRawUri("SolneRix.apk", uri)
            intent.putExtra(Intent.EXTRA_TEXT, "$ABOUT\nInstall the attached SolneRix app.")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, "$ABOUT\nGet the app: $PLAY_LINK")
        }

        // If no activity can take the chooser, the error is dropped and the user sees nothing.
        runCatching {
            context.startActivity(
                Intent.createChooser(intent, "Share SolneRix app")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }

    /** Copies the base APK into cacheDir/shared so the FileProvider can serve it. Null on any failure. */
    private suspend fun copyApk(context: Context, sourceDir: String): File? =
        withContext(Dispatchers.IO) {
            runCatching {
                val dir = File(context.cacheDir, "shared").apply { mkdirs() }
                val out = File(dir, "SolneRix.apk")
                val src = File(sourceDir)
                // The cached copy is reused only when its size matches and it is not older than
                // the source. After an app update the source is newer, so the copy is overwritten.
                if (!out.exists() || out.length() != src.length() || out.lastModified() < src.lastModified()) {
                    src.copyTo(out, overwrite = true)
                }
                out
            }.getOrNull()
        }
}
