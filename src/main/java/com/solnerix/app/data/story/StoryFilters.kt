/*
 * Holds the fixed list of story filters as colour matrices, each with a lazily built copy whose
 * offsets are scaled by 255. Lookup by id falls back to the first entry, the identity matrix.
 */
package com.solnerix.app.data.story

/**
 * The fixed filter palette and its 4×5 colour matrices (row-major, offsets
 * normalised 0..1 — the Android form scales them by 255).
 */
object StoryFilters {

    class Filter(val id: String, val name: String, val matrix: FloatArray) {
        /**
         * Indices 4, 9, 14 and 19 are the offset column of each row, and only those are multiplied
         * by 255, so Vivid's -0.04 becomes -10.2. It is built once, on first access.
         */
        val android: FloatArray by lazy { FloatArray(20) { if (it % 5 == 4) matrix[it] * 255f else matrix[it] } }
    }

    /**
     * The vararg array is used directly as the matrix. Each entry below passes 20 values: four
     * rows of five, for red, green, blue and alpha.
     */
    private fun f(id: String, name: String, vararg m: Float) = Filter(
        id = id,
        name = name,
        matrix = m,
    )

    /**
     * The first entry has to stay the identity "none", because byId falls back to all[0].
     */
    val all: List<Filter> = listOf(
        f("none", "Original", 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f),
        f("vivid", "Vivid", 1.3776f, -0.2703f, -0.0273f, 0f, -0.04f, -0.0804f, 1.1877f, -0.0273f, 0f, -0.04f, -0.0804f, -0.2703f, 1.4307f, 0f, -0.04f, 0f, 0f, 0f, 1f, 0f),
        f("warm", "Warm", 1.1225f, -0.0365f, -0.0032f, 0f, 0.0204f, -0.0115f, 1.0345f, -0.0032f, 0f, 0.0099f, -0.0115f, -0.0365f, 0.9208f, 0f, -0.0006f, 0f, 0f, 0f, 1f, 0f),
        f("cool", "Cool", 0.9f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0.01f, 0f, 0f, 1.1f, 0f, 0.03f, 0f, 0f, 0f, 1f, 0f),
        f("golden", "Golden Hour", 1.2565f, -0.0766f, -0.0062f, 0f, 0.0125f, -0.0248f, 1.1017f, -0.0062f, 0f, -0.0046f, -0.0248f, -0.0766f, 0.9319f, 0f, -0.0218f, 0f, 0f, 0f, 1f, 0f),
        f("emerald", "Emerald", 0.978f, -0.0612f, -0.0055f, 0f, -0.0012f, -0.0156f, 1.0944f, -0.0055f, 0f, 0.0204f, -0.0156f, -0.0612f, 1.0313f, 0f, 0.0096f, 0f, 0f, 0f, 1f, 0f),
        f("dusk", "Dusk", 1.092f, 0f, 0f, 0f, 0.0065f, 0f, 0.945f, 0f, 0f, -0.025f, 0f, 0f, 1.176f, 0f, 0.017f, 0f, 0f, 0f, 1f, 0f),
        f("fade", "Fade", 0.7381f, 0.1107f, 0.0112f, 0f, 0.11f, 0.0329f, 0.8159f, 0.0112f, 0f, 0.11f, 0.0329f, 0.1107f, 0.7164f, 0f, 0.11f, 0f, 0f, 0f, 1f, 0f),
        f("desert", "Desert", 0.6395f, 0.406f, 0.0998f, 0f, 0.04f, 0.1843f, 0.7942f, 0.0887f, 0f, 0.04f, 0.1436f, 0.282f, 0.5012f, 0f, 0.04f, 0f, 0f, 0f, 1f, 0f),
        f("clarity", "Clarity", 1.2915f, -0.1013f, -0.0102f, 0f, -0.09f, -0.0301f, 1.2203f, -0.0102f, 0f, -0.09f, -0.0301f, -0.1013f, 1.3114f, 0f, -0.09f, 0f, 0f, 0f, 1f, 0f),
        f("mono", "Mono", 0.2126f, 0.7152f, 0.0722f, 0f, 0f, 0.2126f, 0.7152f, 0.0722f, 0f, 0f, 0.2126f, 0.7152f, 0.0722f, 0f, 0f, 0f, 0f, 0f, 1f, 0f),
        f("noir", "Noir", 0.2806f, 0.9441f, 0.0953f, 0f, -0.18f, 0.2806f, 0.9441f, 0.0953f, 0f, -0.18f, 0.2806f, 0.9441f, 0.0953f, 0f, -0.18f, 0f, 0f, 0f, 1f, 0f),
    )

    /**
     * A null or unknown id yields Original, so a stored edit with an unrecognised filter shows
     * unfiltered.
     */
    fun byId(id: String?): Filter = all.firstOrNull { it.id == id } ?: all[0]
}
