/*
 * Turns a TasbihFeedback kind into a short vibration, a beep, or both. The vibrator and tone
 * generator are looked up once at construction, and either may be null, in which case that channel
 * is skipped. Call release() when finished, to free the tone generator.
 */
package com.solnerix.app.presentation.tasbih

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

class Feedback(context: Context) {
    /**
     * Android 12 and later use the VibratorManager's default vibrator, and older versions use the
     * deprecated service. A failed cast yields null.
     */
    private val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val manager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
        manager?.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }
    /**
     * Volume 45 of 100 on the music stream. If construction throws, the tone is null and sound is
     * skipped.
     */
    private val tone = try { ToneGenerator(AudioManager.STREAM_MUSIC, 45) } catch (_: Exception) { null }

    fun play(kind: TasbihFeedback, vibrate: Boolean, sound: Boolean) {
        if (vibrate) {
            val v = when (kind) {
                TasbihFeedback.TAP -> VibrationEffect.createOneShot(18, VibrationEffect.DEFAULT_AMPLITUDE)
                // Timings alternate off and on in milliseconds, and -1 means no repeat. This gives
                // two 90 ms pulses 60 ms apart.
                TasbihFeedback.TARGET -> VibrationEffect.createWaveform(longArrayOf(0, 90, 60, 90), -1)
                TasbihFeedback.SET_DONE -> VibrationEffect.createWaveform(longArrayOf(0, 120, 70, 120, 70, 220), -1)
            }
            try { vibrator?.vibrate(v) } catch (_: Exception) {}
        }
        if (sound) {
            // A tap gives a 35 ms beep, and the other kinds a 160 ms acknowledge tone.
            tone?.startTone(
                if (kind == TasbihFeedback.TAP) ToneGenerator.TONE_PROP_BEEP else ToneGenerator.TONE_PROP_ACK,
                if (kind == TasbihFeedback.TAP) 35 else 160
            )
        }
    }

    fun release() { tone?.release() }
}
