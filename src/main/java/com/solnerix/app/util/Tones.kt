package com.solnerix.app.util

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.solnerix.app.R
import com.solnerix.app.data.call.CallNotifications

/**
 * Tone engine: picks the sound each alert uses and plays previews.
 *
 * Channel sounds are baked when an Android notification channel is created, so a single "change
 * sound" has to do three things: save the choice, roll the channel id so the new sound applies on
 * a device that already created the old channel, and recreate it. That is kept in one place here.
 */
object Tones {

    /** The three rows in Settings, each backed by its own channel family. */
    enum class Kind(val base: String, val key: String, val default: String) {
        MESSAGE("solnerix_messages", "message", "solnerix"),
        ACTIVITY("solnerix_activity", "activity", "phone"),
        RING("calls_incoming_v1", "ring", "phone"),
    }

    data class Tone(val id: String, val name: String, val raw: Int? = null)

    val alertTones = listOf(
        Tone("solnerix", "SolneRix", R.raw.outnotification),
        Tone("soft", "Soft", R.raw.tone_soft),
        Tone("drop", "Drop", R.raw.tone_drop),
        Tone("pulse", "Pulse", R.raw.tone_pulse),
        Tone("breeze", "Breeze", R.raw.tone_breeze),
        Tone("pop", "Pop", R.raw.tone_pop),
        Tone("phone", "Phone default"),
        Tone("none", "Silent"),
    )

    val ringtones = listOf(
        Tone("phone", "Phone ringtone"),
        Tone("solnerix", "SolneRix", R.raw.ring_solnerix),
        Tone("calm", "Calm", R.raw.ring_calm),
        Tone("pulse", "Pulse", R.raw.ring_pulse),
        Tone("classic", "Classic phone", R.raw.ring_classic),
        Tone("none", "Vibrate only"),
    )

    fun choices(kind: Kind) = if (kind == Kind.RING) ringtones else alertTones

    /** The selected tone id for a row, falling back to its default. */
    fun selected(ctx: Context, kind: Kind): String {
        val raw = prefs(ctx).getString(kind.key, null) ?: return kind.default
        // A stored id that is no longer offered for this kind falls back to the default. "custom"
        // is kept even though it is not in either list.
        return if (raw == "custom" || choices(kind).any { it.id == raw }) raw else kind.default
    }

    /** Human label for the row's current choice. A picked file shows its own title. */
    fun label(ctx: Context, kind: Kind): String {
        val id = selected(ctx, kind)
        if (id == "custom") {
            val uri = customUri(ctx, kind)
            // getTitle can fail on a file the app can no longer read, so any error or a blank
            // title shows the generic label instead.
            return runCatching { RingtoneManager.getRingtone(ctx, uri)?.getTitle(ctx) }
                .getOrNull()?.takeIf { it.isNotBlank() } ?: "From your phone"
        }
        return choices(kind).find { it.id == id }?.name ?: id
    }

    private fun customUri(ctx: Context, kind: Kind): Uri? =
        prefs(ctx).getString("${kind.key}_uri", null)?.let { runCatching { Uri.parse(it) }.getOrNull() }

    /** Where a tone id plays from. `null` means silent. */
    fun uri(ctx: Context, kind: Kind, id: String = selected(ctx, kind)): Uri? = when (id) {
        "none" -> null
        "custom" -> customUri(ctx, kind) ?: uri(ctx, kind, kind.default)
        "phone" -> if (kind == Kind.RING) {
            // getDefaultUri can return null, so this falls back to the system setting's own URI.
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) ?: Settings.System.DEFAULT_RINGTONE_URI
        } else Settings.System.DEFAULT_NOTIFICATION_URI
        else -> run {
            // An unknown id, or a tone without its own file, resolves to the kind's default. Every
            // default resolves without coming back here, so the recursion ends.
            val raw = choices(kind).find { it.id == id }?.raw ?: return@run uri(ctx, kind, kind.default)
            Uri.parse("android.resource://${ctx.packageName}/$raw")
        }
    }

    /** The channel id this kind notifies on. Rolls when the sound changes. */
    fun channel(ctx: Context, kind: Kind): String {
        val v = prefs(ctx).getInt("${kind.key}_channel", 0)
        // Zero keeps the bare base id for channels created before any change. After three changes
        // MESSAGE posts on "solnerix_messages_t3".
        return if (v == 0) kind.base else "${kind.base}_t$v"
    }

    /** Audio attributes a preview of this kind plays with. */
    fun attributes(kind: Kind): AudioAttributes {
        val usage = when (kind) {
            Kind.MESSAGE -> AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT
            Kind.ACTIVITY -> AudioAttributes.USAGE_NOTIFICATION
            Kind.RING -> AudioAttributes.USAGE_NOTIFICATION_RINGTONE
        }
        return AudioAttributes.Builder().setUsage(usage).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
    }

    private val main = Handler(Looper.getMainLooper())
    private var playing: Ringtone? = null
    private val stopLater = Runnable { stopPreview() }

    /** Bumps on every change so Compose rows that read it recompose. */
    val version = mutableStateOf(0)

    /**
     * Persist a choice and move the row to its new channel. Written with `commit`, so the choice
     * is on disk before the channels are rebuilt.
     */
    fun select(ctx: Context, kind: Kind, id: String, custom: Uri? = null) {
        val p = prefs(ctx)
        // This must be read before the commit, because afterwards channel() already returns the
        // new id.
        val oldChannel = channel(ctx, kind)
        // The counter only grows, so every selection gets a channel id never used before, even
        // when the same tone is picked again.
        val edit = p.edit().putString(kind.key, id).putInt("${kind.key}_channel", p.getInt("${kind.key}_channel", 0) + 1)
        // Choosing "custom" without a new URI keeps the file picked earlier.
        if (id == "custom" && custom != null) edit.putString("${kind.key}_uri", custom.toString())
        edit.commit()

        // Sound lives on the channel, so a new sound means a new channel, and the old one has to go.
        runCatching { ctx.getSystemService(NotificationManager::class.java)?.deleteNotificationChannel(oldChannel) }

        // These rebuild channels from the prefs just committed, so they pick up the new id and
        // sound.
        if (kind == Kind.RING) CallNotifications.ensureChannels(ctx)
        else RichNotifications.ensureChannels(ctx)

        // Incrementing the state is what makes rows that read version redraw their labels.
        version.value++
    }

    /** Play a tone once. Replaces whatever is playing and caps how long it rings. */
    fun preview(ctx: Context, kind: Kind, id: String) {
        // This also cancels the previous stop timer, so an older timer cannot cut the new preview
        // short.
        stopPreview()
        val u = uri(ctx, kind, id) ?: return
        // If the tone cannot be loaded or played, nothing is kept and the timer below stops
        // nothing.
        playing = runCatching {
            RingtoneManager.getRingtone(ctx, u)?.apply {
                audioAttributes = attributes(kind)
                play()
            }
        }.getOrNull()
        // Ringtones get six seconds and alerts three, long enough to recognise the sound.
        main.postDelayed(stopLater, if (kind == Kind.RING) 6_000L else 3_000L)
    }

    fun stopPreview() {
        main.removeCallbacks(stopLater)
        runCatching { playing?.stop() }
        playing = null
    }

    private fun prefs(ctx: Context) = ctx.applicationContext.getSharedPreferences("solnerix_tones", Context.MODE_PRIVATE)
}
