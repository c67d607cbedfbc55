package com.solnerix.app.presentation.games.archery.gl

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Mesh builders for the renderers. Conventions the renderers rely on: box, sphere and disc are
 * centred on the origin; a cylinder runs from y = 0 to y = height along +Y; a panel stands in the
 * XY plane from y = 0 to y = h, centred in x, facing -Z; flat and ground lie in the XZ plane at
 * y = 0 facing +Y; a disc faces -Z. Each face's uv runs 0..1 unless said otherwise.
 */
object Shapes {

    private class Builder {
        val v = ArrayList<Float>()
        fun vert(x: Float, y: Float, z: Float, nx: Float, ny: Float, nz: Float, u: Float, w: Float) {
            v.add(x); v.add(y); v.add(z); v.add(nx); v.add(ny); v.add(nz); v.add(u); v.add(w)
        }
        /** Quad a-b-c-d (in order round the edge) with one normal, uv given per corner. */
        fun quad(p: Array<FloatArray>, n: FloatArray, uv: Array<FloatArray>) {
            for (i in intArrayOf(0, 1, 2, 0, 2, 3)) vert(p[i][0], p[i][1], p[i][2], n[0], n[1], n[2], uv[i][0], uv[i][1])
        }
        fun mesh() = Mesh(v.toFloatArray())
    }

    private val unitUv = arrayOf(floatArrayOf(0f, 1f), floatArrayOf(1f, 1f), floatArrayOf(1f, 0f), floatArrayOf(0f, 0f))

    fun box(w: Float, h: Float, d: Float): Mesh {
        val x = w / 2; val y = h / 2; val z = d / 2
        val b = Builder()
        fun p(a: Float, c: Float, e: Float) = floatArrayOf(a, c, e)
        b.quad(arrayOf(p(-x, -y, -z), p(x, -y, -z), p(x, y, -z), p(-x, y, -z)), floatArrayOf(0f, 0f, -1f), unitUv)
        b.quad(arrayOf(p(x, -y, z), p(-x, -y, z), p(-x, y, z), p(x, y, z)), floatArrayOf(0f, 0f, 1f), unitUv)
        b.quad(arrayOf(p(-x, -y, z), p(-x, -y, -z), p(-x, y, -z), p(-x, y, z)), floatArrayOf(-1f, 0f, 0f), unitUv)
        b.quad(arrayOf(p(x, -y, -z), p(x, -y, z), p(x, y, z), p(x, y, -z)), floatArrayOf(1f, 0f, 0f), unitUv)
        b.quad(arrayOf(p(-x, y, -z), p(x, y, -z), p(x, y, z), p(-x, y, z)), floatArrayOf(0f, 1f, 0f), unitUv)
        b.quad(arrayOf(p(-x, -y, z), p(x, -y, z), p(x, -y, -z), p(-x, -y, -z)), floatArrayOf(0f, -1f, 0f), unitUv)
        return b.mesh()
    }

    fun panel(w: Float, h: Float): Mesh = Builder().apply {
        quad(arrayOf(floatArrayOf(-w / 2, 0f, 0f), floatArrayOf(w / 2, 0f, 0f), floatArrayOf(w / 2, h, 0f), floatArrayOf(-w / 2, h, 0f)),
            floatArrayOf(0f, 0f, -1f), unitUv)
    }.mesh()

    fun flat(w: Float, d: Float): Mesh = ground(-w / 2, w / 2, -d / 2, d / 2, 0f)

    /** Ground from x0..x1, z0..z1; the texture repeats [tile] times every 10 units (tile 0: once). */
    fun ground(x0: Float, x1: Float, z0: Float, z1: Float, tile: Float): Mesh {
        fun uv(x: Float, z: Float) = if (tile == 0f) floatArrayOf((x - x0) / (x1 - x0), (z - z0) / (z1 - z0))
            else floatArrayOf(x * tile / 10f, z * tile / 10f)
        return Builder().apply {
            quad(arrayOf(floatArrayOf(x0, 0f, z0), floatArrayOf(x1, 0f, z0), floatArrayOf(x1, 0f, z1), floatArrayOf(x0, 0f, z1)),
                floatArrayOf(0f, 1f, 0f), arrayOf(uv(x0, z0), uv(x1, z0), uv(x1, z1), uv(x0, z1)))
        }.mesh()
    }

    fun disc(r: Float, segments: Int): Mesh {
        val b = Builder()
        for (i in 0 until segments) {
            val a0 = 2 * PI.toFloat() * i / segments; val a1 = 2 * PI.toFloat() * (i + 1) / segments
            b.vert(0f, 0f, 0f, 0f, 0f, -1f, 0.5f, 0.5f)
            b.vert(r * cos(a0), r * sin(a0), 0f, 0f, 0f, -1f, 0.5f + cos(a0) / 2, 0.5f - sin(a0) / 2)
            b.vert(r * cos(a1), r * sin(a1), 0f, 0f, 0f, -1f, 0.5f + cos(a1) / 2, 0.5f - sin(a1) / 2)
        }
        return b.mesh()
    }

    fun sphere(r: Float, rings: Int, segments: Int): Mesh {
        val b = Builder()
        fun point(ring: Int, seg: Int): FloatArray {
            val lat = PI.toFloat() * ring / rings - PI.toFloat() / 2; val lon = 2 * PI.toFloat() * seg / segments
            val nx = cos(lat) * cos(lon); val ny = sin(lat); val nz = cos(lat) * sin(lon)
            return floatArrayOf(nx * r, ny * r, nz * r, nx, ny, nz, seg.toFloat() / segments, 1f - ring.toFloat() / rings)
        }
        for (i in 0 until rings) for (j in 0 until segments) {
            val c = arrayOf(point(i, j), point(i, j + 1), point(i + 1, j + 1), point(i + 1, j))
            for (k in intArrayOf(0, 1, 2, 0, 2, 3)) c[k].let { b.vert(it[0], it[1], it[2], it[3], it[4], it[5], it[6], it[7]) }
        }
        return b.mesh()
    }

    /**
     * Side from radius [r] at y = 0 to r × [topScale] at y = [height]; [caps] closes both ends,
     * [capTop] only the top.
     */
    fun cylinder(r: Float, height: Float, segments: Int, topScale: Float = 1f, caps: Boolean = false, capTop: Boolean = caps): Mesh {
        val b = Builder()
        val rt = r * topScale
        val slope = (r - rt) / height
        val nl = sqrt(1f + slope * slope)
        for (i in 0 until segments) {
            val a0 = 2 * PI.toFloat() * i / segments; val a1 = 2 * PI.toFloat() * (i + 1) / segments
            val u0 = i.toFloat() / segments; val u1 = (i + 1).toFloat() / segments
            val p = arrayOf(floatArrayOf(r * cos(a0), 0f, r * sin(a0)), floatArrayOf(r * cos(a1), 0f, r * sin(a1)),
                floatArrayOf(rt * cos(a1), height, rt * sin(a1)), floatArrayOf(rt * cos(a0), height, rt * sin(a0)))
            val n0 = floatArrayOf(cos(a0) / nl, slope / nl, sin(a0) / nl); val n1 = floatArrayOf(cos(a1) / nl, slope / nl, sin(a1) / nl)
            val n = arrayOf(n0, n1, n1, n0); val uv = arrayOf(floatArrayOf(u0, 1f), floatArrayOf(u1, 1f), floatArrayOf(u1, 0f), floatArrayOf(u0, 0f))
            for (k in intArrayOf(0, 1, 2, 0, 2, 3)) b.vert(p[k][0], p[k][1], p[k][2], n[k][0], n[k][1], n[k][2], uv[k][0], uv[k][1])
            if (capTop) {
                b.vert(0f, height, 0f, 0f, 1f, 0f, 0.5f, 0.5f)
                b.vert(rt * cos(a0), height, rt * sin(a0), 0f, 1f, 0f, 0.5f + cos(a0) / 2, 0.5f + sin(a0) / 2)
                b.vert(rt * cos(a1), height, rt * sin(a1), 0f, 1f, 0f, 0.5f + cos(a1) / 2, 0.5f + sin(a1) / 2)
            }
            if (caps) {
                b.vert(0f, 0f, 0f, 0f, -1f, 0f, 0.5f, 0.5f)
                b.vert(r * cos(a1), 0f, r * sin(a1), 0f, -1f, 0f, 0.5f + cos(a1) / 2, 0.5f + sin(a1) / 2)
                b.vert(r * cos(a0), 0f, r * sin(a0), 0f, -1f, 0f, 0.5f + cos(a0) / 2, 0.5f + sin(a0) / 2)
            }
        }
        return b.mesh()
    }

    /**
     * Bow stave: a tube along Y from -length/2 to length/2 through the grip at the origin, its tips
     * bent to z = [bend] (a parabola), thick at the grip and thinner at the tips; v runs 0..1
     * along it.
     */
    fun bow(length: Float, bend: Float): Mesh {
        val b = Builder()
        val steps = 24; val sides = 8
        fun ring(i: Int, j: Int): FloatArray {
            val t = i.toFloat() / steps; val y = (t - 0.5f) * length; val k = y / (length / 2)
            val z = bend * k * k
            val rad = 0.016f - 0.008f * abs(k)
            val a = 2 * PI.toFloat() * j / sides
            return floatArrayOf(rad * cos(a), y, z + rad * sin(a), cos(a), 0f, sin(a), j.toFloat() / sides, t)
        }
        for (i in 0 until steps) for (j in 0 until sides) {
            val c = arrayOf(ring(i, j), ring(i, j + 1), ring(i + 1, j + 1), ring(i + 1, j))
            for (k in intArrayOf(0, 1, 2, 0, 2, 3)) c[k].let { b.vert(it[0], it[1], it[2], it[3], it[4], it[5], it[6], it[7]) }
        }
        return b.mesh()
    }
}
