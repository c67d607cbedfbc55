package com.solnerix.app.util

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import java.io.File

/** Records a chat voice message to an AAC file in the cache. */
class VoiceRecorder(private val context: Context) {
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startedAt = 0L

    /** Starts recording; false when the microphone can't be had. */
    @Suppress("DEPRECATION")
    fun start(): Boolean {
        cancel()
        val out = File(context.cacheDir, "voice_${System.currentTimeMillis()}.m4a")
        return runCatching {
            file = out
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()).also { recorder = it }.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioEncodingBitRate(64_000)
                setAudioSamplingRate(44_100)
                setOutputFile(out.absolutePath)
                prepare()
                start()
            }
            startedAt = System.currentTimeMillis()
            true
        }.getOrElse { cancel(); false }
    }

    /** Ends the recording: the file and its length, or null when it was under a second or failed. */
    fun stop(): Pair<File, Long>? {
        val r = recorder ?: return null
        val out = file
        val duration = System.currentTimeMillis() - startedAt
        val ok = runCatching { r.stop() }.isSuccess
        r.release()
        recorder = null
        file = null
        if (!ok || out == null || duration < 1_000L) { out?.delete(); return null }
        return out to duration
    }

    /** Drops the recording in progress. */
    fun cancel() {
        recorder?.let { r -> runCatching { r.stop() }; r.release() }
        recorder = null
        file?.delete()
        file = null
    }
}
