package com.solnerix.app.data.story

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer

/** Cuts a story's music into a short clip for upload. */
object StoryAudioClip {
    /**
     * Copies the first audio track of [uri] from [startMs] for [durationMs] into an .m4a file in
     * the cache, without re-encoding. Null when the source can't be read or has no audio.
     */
    fun make(context: Context, uri: Uri, startMs: Long, durationMs: Long): File? {
        val out = File(context.cacheDir, "story_music_${System.currentTimeMillis()}.m4a")
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        return try {
            extractor.setDataSource(context, uri, null)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return null
            extractor.selectTrack(track)
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            muxer = MediaMuxer(out.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val outTrack = muxer.addTrack(extractor.getTrackFormat(track))
            muxer.start()
            val buffer = ByteBuffer.allocate(1 shl 20)
            val info = MediaCodec.BufferInfo()
            val first = extractor.sampleTime
            while (true) {
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0 || extractor.sampleTime - first > durationMs * 1000) break
                info.set(0, size, extractor.sampleTime - first, extractor.sampleFlags)
                muxer.writeSampleData(outTrack, buffer, info)
                extractor.advance()
            }
            muxer.stop(); muxer.release()
            out
        } catch (_: Exception) {
            runCatching { muxer?.release() }
            out.delete()
            null
        } finally {
            extractor.release()
        }
    }
}

/** Readies a story's video for upload. */
object StoryVideo {
    /** Copies [uri] into the cache as [name], reporting progress from 0 to 1; null when it can't be read. */
    fun prepare(context: Context, uri: Uri, name: String, onProgress: (Float) -> Unit): File? {
        val out = File(context.cacheDir, name)
        return try {
            val total = context.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: -1L
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { src ->
                out.outputStream().use { dst ->
                    val buf = ByteArray(64 * 1024)
                    var copied = 0L
                    while (true) {
                        val n = src.read(buf)
                        if (n < 0) break
                        dst.write(buf, 0, n)
                        copied += n
                        if (total > 0) onProgress((copied.toFloat() / total).coerceAtMost(1f))
                    }
                }
            }
            onProgress(1f)
            out
        } catch (_: Exception) {
            out.delete()
            null
        }
    }
}
