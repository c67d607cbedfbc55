package com.solnerix.app.presentation.support

import android.content.Context
import com.solnerix.app.data.live.LiveApi
import org.json.JSONObject

/**
 * Tells the app API about support activity: a sync of this user's tickets and a notice to the
 * support staff about a new request. Both are best effort; the ticket itself is already stored.
 */
internal object MonetizationBackend {

    suspend fun syncSupport(context: Context) {
        runCatching { LiveApi.call("POST", "/api/app/support/sync", JSONObject().put("appVersion", appVersion(context))) }
    }

    suspend fun notifySupportStaff(context: Context, name: String, subject: String) {
        runCatching {
            LiveApi.call(
                "POST", "/api/app/support/notify",
                JSONObject().put("name", name).put("subject", subject).put("appVersion", appVersion(context)),
            )
        }
    }
}

/** The installed version name, or "" when the package can't be read. */
internal fun appVersion(context: Context): String =
    runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()
