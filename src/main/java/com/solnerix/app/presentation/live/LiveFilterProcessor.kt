package com.solnerix.app.presentation.live

import io.livekit.android.room.track.video.NoDropVideoProcessor
import java.nio.ByteBuffer
import kotlin.math.abs
import kotlin.math.pow
import livekit.org.webrtc.JavaI420Buffer
import livekit.org.webrtc.VideoFrame
import livekit.org.webrtc.VideoSink

/**
 * A LiveKit video processor that applies a [LiveFilter] to every captured frame.
 */
class LiveFilterProcessor : NoDropVideoProcessor() {

    /** Active filter. Assigning a new one rebuilds the per-channel lookup tables. */
    @Volatile var filter: LiveFilter = LIVE_FILTERS[0]
        set(value) { field = value; lutFor = null }

    @Volatile private var sink: VideoSink? = null
    @Volatile private var lutFor: Triple<IntArray, IntArray, IntArray>? = null
    @Volatile private var lutSource: LiveFilter? = null

    // Reused scratch buffers, grown to fit the frame.
    private var luma = ByteArray(0)
    private var rowSum = IntArray(0)
    private var colSum = IntArray(0)

    override fun setSink(sink: VideoSink?) { this.sink = sink }
    override fun onCapturerStarted(started: Boolean) {}
    override fun onCapturerStopped() {}

    override fun onFrameCaptured(frame: VideoFrame) {
        val s = sink ?: return
        val f = filter
        if (f.isNormal) { s.onFrame(frame); return }

        // toI420() may return null; bail to the unfiltered frame rather than NPE.
        val src = frame.buffer.toI420() ?: run { s.onFrame(frame); return }
        try {
            val filtered = process(src, f)
            val out = VideoFrame(filtered, frame.rotation, frame.timestampNs)
            s.onFrame(out)
            // Drops this processor's reference to the filtered frame; the sink must retain it if
            // it keeps it.
            out.release()
        } catch (t: Throwable) {
            // Never let a filter error kill the stream — pass the frame through.
            s.onFrame(frame)
        } finally {
            // Releases the toI420() buffer on every path, including the pass-through after an
            // error.
            src.release()
        }
    }

    /** Build (and cache) the Y / U / V lookup tables for [f]. */
    private fun tablesFor(f: LiveFilter): Triple<IntArray, IntArray, IntArray> {
        // Tables stay cached while they were built for f and assigning filter has not reset lutFor.
        lutFor?.let { if (lutSource === f) return it }
        val yLut = IntArray(256) { i ->
            val gam = ((i / 255f).pow(f.gamma) - 0.5f) * f.contrast + 0.5f
            // fade then compresses the range: with fade 20 and identity values, 0 maps to 20 while
            // 255 stays 255.
            val v = gam * 255f + f.brightness
            (f.fade + v * (255 - f.fade) / 255f).toInt().coerceIn(0, 255)
        }
        // Saturation scales the distance from neutral 128; saturation 0 sends every value to 128
        // before the shift.
        val uLut = IntArray(256) { i -> (128 + (i - 128) * f.saturation + f.uShift).toInt().coerceIn(0, 255) }
        val vLut = IntArray(256) { i -> (128 + (i - 128) * f.saturation + f.vShift).toInt().coerceIn(0, 255) }
        return Triple(yLut, uLut, vLut).also { lutSource = f; lutFor = it }
    }

    private fun process(src: VideoFrame.I420Buffer, f: LiveFilter): VideoFrame.Buffer {
        val w = src.width
        val h = src.height
        val dst = JavaI420Buffer.allocate(w, h)
        val (yLut, uLut, vLut) = tablesFor(f)

        // ---- Luma: copy Y row-by-row into a compact w*h scratch (honouring the
        // source stride so padding never bleeds into the next row). ----
        val n = w * h
        if (luma.size < n) luma = ByteArray(n)
        // duplicate() gives an independent position, so moving it leaves the frame's own buffer
        // position untouched.
        val srcY = src.dataY.duplicate()
        for (row in 0 until h) {
            srcY.position(row * src.strideY)
            srcY.get(luma, row * w, w)
        }

        // Optional blur (soften), then the per-pixel tone curve.
        if (f.smooth > 0f) soften(w, h, f.smooth)
        for (i in 0 until n) luma[i] = yLut[luma[i].toInt() and 0xFF].toByte()

        // Write luma back out at the destination stride.
        val dstY = dst.dataY.duplicate()
        for (row in 0 until h) {
            dstY.position(row * dst.strideY)
            dstY.put(luma, row * w, w)
        }

        // ---- Chroma: map the U and V planes through their LUTs. Chroma planes are
        // ((w+1)/2) x ((h+1)/2). ----
        val cw = (w + 1) / 2
        val ch = (h + 1) / 2
        mapPlane(src.dataU, src.strideU, dst.dataU, dst.strideU, cw, ch, uLut)
        mapPlane(src.dataV, src.strideV, dst.dataV, dst.strideV, cw, ch, vLut)

        return dst
    }

    // Scratch for reading/writing one chroma row.
    private var line2 = ByteArray(0)

    private fun mapPlane(
        srcPlane: ByteBuffer, srcStride: Int,
        dstPlane: ByteBuffer, dstStride: Int,
        cw: Int, ch: Int, lut: IntArray,
    ) {
        if (line2.size < cw) line2 = ByteArray(cw)
        val src = srcPlane.duplicate()
        val dst = dstPlane.duplicate()
        for (row in 0 until ch) {
            src.position(row * srcStride)
            src.get(line2, 0, cw)
            for (i in 0 until cw) line2[i] = lut[line2[i].toInt() and 0xFF].toByte()
            dst.position(row * dstStride)
            dst.put(line2, 0, cw)
        }
    }

    private fun soften(w: Int, h: Int, amount: Float) {
        // colSum holds each pixel's 7-wide horizontal sum; rowSum holds one column's vertical sums
        // of those.
        if (colSum.size < w * h) colSum = IntArray(w * h)
        if (rowSum.size < maxOf(w, h)) rowSum = IntArray(maxOf(w, h))
        for (y in 0 until h) {
            val o = y * w
            var s = 0
            // Window is x-3..x+3 with edge pixels repeated; the loop below slides it one pixel per
            // step.
            for (x in -3..3) s += luma[(x.coerceIn(0, w - 1)) + o].toInt() and 0xFF
            for (x in 0 until w) {
                colSum[o + x] = s
                s += (luma[(x + 4).coerceAtMost(w - 1) + o].toInt() and 0xFF) -
                    (luma[(x - 3).coerceAtLeast(0) + o].toInt() and 0xFF)
            }
        }
        // amount 0..1 becomes the fixed-point weight 0..256.
        val blend = (amount * 256).toInt().coerceIn(0, 256)
        for (x in 0 until w) {
            var s = 0
            for (y in -3..3) s += colSum[y.coerceIn(0, h - 1) * w + x]
            for (y in 0 until h) {
                rowSum[y] = s
                s += colSum[(y + 4).coerceAtMost(h - 1) * w + x] - colSum[(y - 3).coerceAtLeast(0) * w + x]
            }
            for (y in 0 until h) {
                val i = y * w + x
                val orig = luma[i].toInt() and 0xFF
                // 49 = 7 x 7 samples, giving the box mean.
                val blur = rowSum[y] / 49
                val diff = blur - orig
                // Only near-flat areas are blended; differences of 28 or more are left as they
                // are, keeping edges sharp.
                if (abs(diff) < 28) {
                    // Weight shrinks as the difference grows: amount 0.5 and diff 14 give m 64,
                    // moving the pixel by 3.
                    val m = (28 - abs(diff)) * blend / 28
                    luma[i] = (orig + diff * m / 256).coerceIn(0, 255).toByte()
                }
            }
        }
    }
}
