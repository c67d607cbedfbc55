/*
 * Records microphone audio on a background thread into an in-memory PCM buffer, and scores a
 * finished take. start opens an AudioRecord and launches a reader thread. The thread appends
 * little-endian samples to pcm under its lock and updates level. stop clears the recording flag,
 * waits up to 500 ms for the thread, releases the recorder and returns a copy of the bytes. In the
 * companion, wav wraps those bytes in a 44-byte header, and analyse derives SoundMetrics from
 * frame energies, voiced frames, pauses, autocorrelation pitch and clipping.
 */
package com.solnerix.app.presentation.games.recitation

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.ByteArrayOutputStream
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Records the reciter's microphone (16 kHz / 16-bit / mono). Raw PCM accumulates
 * in memory only and is returned by [stop], so the same take can be analysed
 * with [analyse] or wrapped with [wav].
 */
class RecitationRecorder {
    /**
     * Shared by the reader thread and stop, so every write and read of it happens inside
     * synchronized(pcm).
     */
    private val pcm = ByteArrayOutputStream()
    private var record: AudioRecord? = null
    private var thread: Thread? = null

    /**
     * Read and written from both threads; the reader clears it itself when the length cap is
     * reached, which ends its loop and makes elapsedMs read 0.
     */
    @Volatile
    var recording = false
        private set

    /** 0..1 peak input level of the most recent buffer. */
    @Volatile
    var level: Float = 0f
        private set

    var startedAt: Long = 0L
        private set

    val elapsedMs: Long get() = if (recording) System.currentTimeMillis() - startedAt else 0L

    @SuppressLint("MissingPermission")
    fun start(maxSeconds: Int = 90): Boolean {
        if (recording) return true
        val bufSize = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // getMinBufferSize reports failures as non-positive codes; the recorder itself is then
        // given four times the minimum to absorb scheduling delays.
        if (bufSize <= 0) return false
        val r = runCatching {
            AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize * 4)
        }.getOrNull()
        // A recorder that was constructed but not initialised still holds native resources, so it
        // is released before failing.
        if (r == null || r.state != AudioRecord.STATE_INITIALIZED) {
            r?.release(); return false
        }
        // Cleared before the flag is raised so a new take never carries bytes from the previous
        // one.
        pcm.reset()
        record = r
        recording = true
        startedAt = System.currentTimeMillis()
        r.startRecording()
        thread = Thread {
            val buf = ShortArray(1024)
            val bytes = ByteArray(buf.size * 2)
            // With the default 90 s this is 90 × 16000 × 2 = 2,880,000 bytes; the check follows
            // each write, so a take can exceed it by up to one 2048-byte buffer.
            val maxBytes = maxSeconds * RATE * 2 // hard cap on the take length
            while (recording) {
                val n = r.read(buf, 0, buf.size)
                // Zero or negative reads (error codes) are skipped and the loop polls again.
                if (n <= 0) continue
                var peak = 0
                for (i in 0 until n) {
                    val s = buf[i].toInt()
                    if (abs(s) > peak) peak = abs(s)
                    // Low byte first, then high byte; e.g. sample -2 (0xFFFE) becomes FE, FF.
                    bytes[i * 2] = (s and 0xFF).toByte()
                    bytes[i * 2 + 1] = (s shr 8 and 0xFF).toByte()
                }
                synchronized(pcm) { pcm.write(bytes, 0, n * 2) }
                // abs(-32768) / 32767 is slightly above 1, hence the clamp.
                level = (peak / 32767f).coerceIn(0f, 1f)
                if (pcm.size() >= maxBytes) recording = false
            }
        }.apply { start() }
        return true
    }

    /** Stop and return the take as raw 16-bit little-endian PCM bytes
     * (in-memory; the caller owns their disposal). */
    fun stop(): ByteArray {
        recording = false
        // read may block, so the join is bounded rather than waiting indefinitely.
        runCatching { thread?.join(500) }
        runCatching { record?.stop() }
        runCatching { record?.release() }
        record = null
        level = 0f
        // Copied under the lock in case the reader is still finishing a write.
        val raw = synchronized(pcm) { pcm.toByteArray() }
        return raw
    }

    companion object {
        const val RATE = 16_000

        /** Minimal WAV container (16 kHz, mono, 16-bit) around raw PCM. */
        fun wav(pcm: ByteArray): ByteArray {
            val out = ByteArrayOutputStream(44 + pcm.size)
            // i writes a 32-bit and s a 16-bit little-endian value, as the WAV header requires.
            fun i(v: Int) { out.write(v and 0xFF); out.write(v shr 8 and 0xFF); out.write(v shr 16 and 0xFF); out.write(v shr 24 and 0xFF) }
            fun s(v: Int) { out.write(v and 0xFF); out.write(v shr 8 and 0xFF) }
            // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the
            // data.
            out.write("RIFF".toByteArray()); i(36 + pcm.size); out.write("WAVE".toByteArray())
            // Format chunk: size 16, format 1 (PCM), 1 channel, sample rate, byte rate 32000,
            // block align 2, 16 bits.
            out.write("fmt ".toByteArray()); i(16); s(1); s(1); i(RATE); i(RATE * 2); s(2); s(16)
            out.write("data".toByteArray()); i(pcm.size); out.write(pcm)
            return out.toByteArray()
        }

        /**
         * Offline sound analysis of the committed take (16 kHz mono PCM):
         * frame-level energies, an energy-relative VAD, a lag-autocorrelation
         * pitch tracker (about 70–400 Hz on a 2x-downsampled signal), and clipping.
         * Deterministic and explainable; no model, no network. `tooQuiet`
         * (near-silence) is a capture verdict, not a scored feature.
         */
        suspend fun analyse(pcm: ByteArray): SoundMetrics = withContext(Dispatchers.Default) {
            // An odd trailing byte is ignored.
            val n = pcm.size / 2
            val samples = FloatArray(n)
            for (i in 0 until n) {
                val lo = pcm[i * 2].toInt() and 0xFF
                val hi = pcm[i * 2 + 1].toInt()
                // toShort restores the sign from the high byte; dividing by 32768 maps samples
                // into -1..<1.
                samples[i] = ((hi shl 8) or lo).toShort() / 32768f
            }
            val durationS = n / RATE.toFloat()
            val frame = 320 // 20 ms @ 16 kHz

            val frames = n / frame
            // Fewer than 25 frames (under 500 ms) yields all-zero scores flagged tooQuiet.
            if (frames < 25) return@withContext SoundMetrics(durationS, 0, 0, 0, 0, 0, 0f, 0, false, true)

            // Frame energies (dB) and adaptive voice threshold.
            val energies = FloatArray(frames)
            for (fi in 0 until frames) {
                var sum = 0.0
                for (i in fi * frame until (fi + 1) * frame) sum += samples[i] * samples[i]
                // The 1e-10 keeps log10 finite; digital silence gives -100 dB.
                energies[fi] = (10 * kotlin.math.log10(sum / frame + 1e-10)).toFloat()
            }
            val sorted = energies.sorted()
            val floorDb = sorted[(frames * 0.10f).toInt()]
            val peakDb = sorted[(frames * 0.95f).toInt().coerceAtMost(frames - 1)]
            // The floor is the 10th percentile and the peak the 95th; e.g. floor -60 and peak -20
            // give max(-50, -50) = -50 dB.
            val voiceThresholdDb = maxOf(floorDb + 10f, peakDb - 30f) // 30 dB below voiced peaks
            val voiced = BooleanArray(frames) { energies[it] > voiceThresholdDb }
            val voicedFrames = voiced.count { it }
            val voicedRatio = voicedFrames / frames.toFloat()
            val tooQuiet = peakDb < -45f

            // Pause analysis over the trimmed speaking span.
            val firstVoiced = voiced.indexOfFirst { it }.let { if (it < 0) 0 else it }
            val lastVoiced = voiced.indexOfLast { it }
            val span = lastVoiced.coerceAtLeast(firstVoiced)
            var pausesLong = 0
            var pausesShort = 0
            run {
                var gap = 0
                for (fi in firstVoiced..span) {
                    if (!voiced[fi]) gap++
                    else {
                        // A gap is counted only when a voiced frame closes it; span ends on a
                        // voiced frame, so no trailing silence is counted.
                        if (gap in 20..74) pausesShort++ // 400 ms – 1.5 s
                        if (gap >= 75) pausesLong++      // 1.5 s or longer
                        gap = 0
                    }
                }
            }

            // Pitch tracking per 20 ms frame via autocorrelation on the signal downsampled to 8 kHz.
            val minLag = 20
            val maxLag = 114
            val half = n / 2
            // Averaging sample pairs halves the rate to 8 kHz, so frame t starts at t × 160 here.
            // Lags 20..114 cover 8000/114 ≈ 70 Hz to 400 Hz.
            val mono = FloatArray(half) { (samples[2 * it] + samples[2 * it + 1]) / 2f }
            val f0PerFrame = FloatArray(span - firstVoiced + 1) { Float.NaN }
            for (fi in f0PerFrame.indices) {
                val t = fi + firstVoiced
                if (!voiced[t]) continue
                val off = t * frame / 2
                // Later frames start further along, so once one window overruns the signal, all
                // later ones do too.
                if (off + frame + maxLag >= half) break
                var best = 0f
                var bestLag = 0
                var energy = 0f
                for (i in 0 until frame) energy += mono[off + i] * mono[off + i]
                if (energy <= 1e-6f) continue
                for (lag in minLag..maxLag) {
                    var sum = 0f
                    for (i in 0 until frame) sum += mono[off + i] * mono[off + i + lag]
                    if (sum > best) { best = sum; bestLag = lag }
                }
                // best / energy is the normalised correlation at the best lag; weakly periodic
                // frames stay NaN.
                if (bestLag > 0 && best / energy > 0.45f) { // voicing-confidence gate
                    val f0 = 8000f / bestLag
                    // 220 Hz gives 12 semitones and 110 Hz gives 0.
                    f0PerFrame[fi] = 12f * kotlin.math.ln(f0 / 110f) / kotlin.math.ln(2f) // semitones re A2
                }
            }
            val validF0 = f0PerFrame.filterNot { it.isNaN() }
            // Mean semitone step between adjacent pitched frames, each step capped at 6.
            var deltas = 0f
            var pairs = 0
            for (i in 1 until f0PerFrame.size) {
                val a = f0PerFrame[i - 1]; val b = f0PerFrame[i]
                if (a.isNaN() || b.isNaN()) continue
                deltas += abs(b - a).coerceAtMost(6f)
                pairs++
            }
            // With no adjacent pitched pairs, a neutral step of 3 semitones is assumed.
            val avgDelta = if (pairs == 0) 3f else deltas / pairs
            val semitoneRange = if (validF0.size < 10) 0f else {
                val s = validF0.sorted()
                // The spread between the 90th and 10th percentile pitches, which ignores stray
                // octave errors.
                s[(s.size * 0.9f).toInt().coerceAtMost(s.size - 1)] - s[(s.size * 0.1f).toInt()]
            }

            // Energy dynamics across voiced frames.
            val voicedEnergies = energies.filterIndexed { i, _ -> voiced[i] }
            val mean = voicedEnergies.average().toFloat()
            val stdDb = kotlin.math.sqrt(voicedEnergies.map { (it - mean) * (it - mean) }.average().toFloat())

            var clipped = 0
            // A take counts as clipped when more than n/2000 (0.05 %) of its samples are this
            // close to full scale.
            for (i in 0 until n) if (abs(samples[i]) > 0.985f) clipped++

            // Scores, each clamped to 0..100.
            val smoothness = (100f - (avgDelta - 0.25f) * 55).toInt().coerceIn(0, 100)
            // Peaks at a 7-semitone spread and loses 9 points per semitone either side.
            val pitchRange = (100f - kotlin.math.abs(semitoneRange - 7f) * 9).toInt().coerceIn(0, 100)
            val dynamicRangeDb = peakDb - floorDb
            // 12 dB of range scores 0 and about 43 dB scores 100; the 25-point clipping penalty is
            // taken after the clamp, so clarity is clamped again below.
            val volume = ((dynamicRangeDb - 12f) * 3.2f).toInt().coerceIn(0, 100) - if (clipped > n / 2000) 25 else 0
            // Each long pause costs 18 points, speech under 35 % of frames costs 30, and more
            // short pauses than one per 2 s costs 10.
            val pauses = (100 - pausesLong * 18 - (if (voicedRatio < 0.35f) 30 else 0) - (if (pausesShort > durationS / 2) 10 else 0)).coerceIn(0, 100)
            // A voiced-energy standard deviation of 4 dB scores 100, and each extra dB costs 8
            // points.
            val dynamics = (100f - (stdDb - 4f) * 8).toInt().coerceIn(0, 100)

            SoundMetrics(
                seconds = durationS,
                steadiness = smoothness.coerceIn(0, 100),
                melody = pitchRange,
                clarity = volume.coerceIn(0, 100),
                flow = pauses,
                control = dynamics,
                voicedRatio = voicedRatio,
                longPauses = pausesLong,
                clipped = clipped > n / 2000,
                tooQuiet = tooQuiet,
            )
        }
    }
}
