package com.solnerix.app.util

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.mutableIntStateOf
import com.solnerix.app.domain.model.NotificationCategory
import com.solnerix.app.domain.model.specFor
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What the user lets through: the push master switch, previews, pause, quiet hours, the kinds
 * of notification and the muted accounts. Quiet hours are minutes of the day.
 */
@Singleton
class NotificationPrefs @Inject constructor(@ApplicationContext context: Context) {

    private val prefs = context.getSharedPreferences("solnerix_notify", Context.MODE_PRIVATE)

    /** Bumps on every change, so screens that read it recompose. */
    val version = mutableIntStateOf(0)

    private fun bool(key: String, default: Boolean) = prefs.getBoolean(key, default)
    private fun put(key: String, value: Any) {
        prefs.edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Set<*> -> putStringSet(key, value.map { it.toString() }.toSet())
            }
        }.apply()
        version.intValue++
    }

    var pushEnabled: Boolean get() = bool("push", true); set(v) = put("push", v)
    var showPreviews: Boolean get() = bool("previews", true); set(v) = put("previews", v)
    var inAppSounds: Boolean get() = bool("in_app_sounds", true); set(v) = put("in_app_sounds", v)
    var quietHoursOn: Boolean get() = bool("quiet", false); set(v) = put("quiet", v)
    var quietOn: Boolean get() = quietHoursOn; set(v) { quietHoursOn = v }
    var quietFrom: Int get() = prefs.getInt("quiet_from", 22 * 60); set(v) = put("quiet_from", v)
    var quietTo: Int get() = prefs.getInt("quiet_to", 7 * 60); set(v) = put("quiet_to", v)
    var quietAllowsMessages: Boolean get() = bool("quiet_messages", false); set(v) = put("quiet_messages", v)
    var pausedUntil: Long get() = prefs.getLong("paused_until", 0L); set(v) = put("paused_until", v)

    fun isPaused(now: Long = System.currentTimeMillis()) = pausedUntil > now

    /** Pauses every push but security alerts until [until]; 0 resumes. */
    fun pauseAll(until: Long) { pausedUntil = until }

    fun inQuietHours(now: Long = System.currentTimeMillis()): Boolean {
        if (!quietHoursOn) return false
        val cal = Calendar.getInstance().apply { timeInMillis = now }
        val minute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
        // A range past midnight, such as 22:00 to 07:00, is the time outside To..From.
        return if (quietFrom <= quietTo) minute in quietFrom until quietTo else minute >= quietFrom || minute < quietTo
    }

    fun isCategoryEnabled(category: NotificationCategory) = bool("cat_${category.name}", true)
    fun setCategory(category: NotificationCategory, enabled: Boolean) = put("cat_${category.name}", enabled)
    fun setCategoryEnabled(category: NotificationCategory, enabled: Boolean) = setCategory(category, enabled)
    fun toggleCategory(category: NotificationCategory) = setCategory(category, !isCategoryEnabled(category))

    fun getMuted(): Set<String> = prefs.getStringSet("muted", emptySet()).orEmpty()
    fun setMuted(muted: Set<String>) = put("muted", muted)
    val mutedAccounts: List<String> get() = getMuted().sorted()
    fun isAccountMuted(username: String) = username.lowercase() in getMuted()
    fun setAccountMuted(username: String, muted: Boolean) =
        setMuted(if (muted) getMuted() + username.lowercase() else getMuted() - username.lowercase())
    fun unmute(username: String) = setAccountMuted(username, false)

    /** Whether an in-app notification of [type] from [fromUsername] is listed. */
    fun isVisible(type: String, fromUsername: String): Boolean =
        !isAccountMuted(fromUsername) && isCategoryEnabled(specFor(type).category)

    /** Whether a push of [type] from [fromUsername] may be shown now. Security alerts always pass. */
    fun mayPush(type: String, fromUsername: String): Boolean {
        val category = specFor(type).category
        if (category == NotificationCategory.SECURITY) return true
        if (!pushEnabled || isPaused() || !isVisible(type, fromUsername)) return false
        return !inQuietHours() || (quietAllowsMessages && category == NotificationCategory.MESSAGES)
    }

    companion object {
        /** Turns the push service and the notification action receiver off and on again. */
        fun reinstallReceiver(context: Context) {
            val pm = context.packageManager
            for (name in listOf("com.solnerix.app.data.session.SolneRixMessagingService", "com.solnerix.app.util.NotificationActionReceiver")) {
                val component = ComponentName(context, name)
                for (state in listOf(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.COMPONENT_ENABLED_STATE_ENABLED)) {
                    runCatching { pm.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP) }
                }
            }
        }
    }
}
