package com.solnerix.app.presentation.games.archery.gl

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** Triangles with interleaved position (3), normal (3) and uv (2), drawn with a [LitShader]. */
class Mesh(vertices: FloatArray) {
    private val count = vertices.size / STRIDE
    private val buf: FloatBuffer = ByteBuffer.allocateDirect(vertices.size * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(vertices); position(0) }

    fun draw(sh: LitShader) {
        attrib(sh.aPos, 3, 0)
        attrib(sh.aNormal, 3, 3)
        attrib(sh.aUv, 2, 6)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count)
    }

    private fun attrib(loc: Int, size: Int, offset: Int) {
        if (loc < 0) return
        buf.position(offset)
        GLES20.glVertexAttribPointer(loc, size, GLES20.GL_FLOAT, false, STRIDE * 4, buf)
        GLES20.glEnableVertexAttribArray(loc)
    }

    companion object { const val STRIDE = 8 }
}
