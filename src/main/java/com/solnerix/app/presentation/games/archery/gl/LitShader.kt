package com.solnerix.app.presentation.games.archery.gl

import android.opengl.GLES20

/**
 * The one lit program both 3D renderers draw with (OpenGL ES 2.0): per-pixel diffuse light from
 * [uLight] (a direction), a specular highlight seen from [uEye] ([uShine] exponent, [uSpec]
 * strength), an optional texture ([uUseTex]) tiled by [uUvScale], [uUnlit] blending towards the
 * flat colour, and exponential fog of colour [uFog] by [uFogDensity]. Needs a current GL context.
 */
class LitShader {
    val program: Int
    val aPos: Int; val aNormal: Int; val aUv: Int
    val uMVP: Int; val uModel: Int; val uNormal: Int
    val uTex: Int; val uUseTex: Int; val uColor: Int
    val uShine: Int; val uSpec: Int; val uUnlit: Int
    val uFogDensity: Int; val uFog: Int; val uUvScale: Int
    val uLight: Int; val uEye: Int

    init {
        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX))
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT))
        GLES20.glLinkProgram(program)
        aPos = GLES20.glGetAttribLocation(program, "aPos")
        aNormal = GLES20.glGetAttribLocation(program, "aNormal")
        aUv = GLES20.glGetAttribLocation(program, "aUv")
        fun u(name: String) = GLES20.glGetUniformLocation(program, name)
        uMVP = u("uMVP"); uModel = u("uModel"); uNormal = u("uNormal")
        uTex = u("uTex"); uUseTex = u("uUseTex"); uColor = u("uColor")
        uShine = u("uShine"); uSpec = u("uSpec"); uUnlit = u("uUnlit")
        uFogDensity = u("uFogDensity"); uFog = u("uFog"); uUvScale = u("uUvScale")
        uLight = u("uLight"); uEye = u("uEye")
    }

    private fun compile(type: Int, src: String): Int {
        val id = GLES20.glCreateShader(type)
        GLES20.glShaderSource(id, src)
        GLES20.glCompileShader(id)
        return id
    }

    private companion object {
        const val VERTEX = """
uniform mat4 uMVP;
uniform mat4 uModel;
uniform mat3 uNormal;
uniform vec2 uUvScale;
attribute vec3 aPos;
attribute vec3 aNormal;
attribute vec2 aUv;
varying vec3 vWorld;
varying vec3 vNormal;
varying vec2 vUv;
void main() {
    vWorld = (uModel * vec4(aPos, 1.0)).xyz;
    vNormal = uNormal * aNormal;
    vUv = aUv * uUvScale;
    gl_Position = uMVP * vec4(aPos, 1.0);
}
"""
        const val FRAGMENT = """
precision mediump float;
uniform sampler2D uTex;
uniform float uUseTex;
uniform vec4 uColor;
uniform float uShine;
uniform float uSpec;
uniform float uUnlit;
uniform float uFogDensity;
uniform vec3 uFog;
uniform vec3 uLight;
uniform vec3 uEye;
varying vec3 vWorld;
varying vec3 vNormal;
varying vec2 vUv;
void main() {
    vec4 base = uColor;
    if (uUseTex > 0.5) base *= texture2D(uTex, vUv);
    vec3 n = normalize(vNormal);
    vec3 l = normalize(uLight);
    vec3 v = normalize(uEye - vWorld);
    if (dot(n, v) < 0.0) n = -n;
    float diff = max(dot(n, l), 0.0);
    float spec = pow(max(dot(n, normalize(l + v)), 0.0), max(uShine, 1.0)) * uSpec;
    vec3 lit = base.rgb * (0.42 + 0.68 * diff) + vec3(spec);
    vec3 col = mix(lit, base.rgb, uUnlit);
    float fog = 1.0 - exp(-uFogDensity * length(uEye - vWorld));
    gl_FragColor = vec4(mix(col, uFog, clamp(fog, 0.0, 1.0)), base.a);
}
"""
    }
}
