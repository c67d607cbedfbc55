package com.solnerix.app.presentation.verification

import androidx.compose.ui.graphics.Color
import com.solnerix.app.data.session.Moderation

/**
 * Single palette source for verified role colours: gradient stops for each
 * verified type, with a default palette for any other type.
 */
object VerifiedStyle {

    /** Gradient stops for [uid]'s verified chip. */
    fun colors(uid: String?): List<Color> =
        colorsFor(if (uid != null) Moderation.verifiedType[uid].orEmpty() else "")

    /**
     * Null uid, a type that is missing or blank, or any unlisted type all get the last palette.
     * Every palette has three stops.
     */
    fun colorsFor(type: String): List<Color> = when (type) {
        "organization" -> listOf(Color(0xFFFFE08A), Color(0xFFF2B705), Color(0xFFB7791F))
        "scholar" -> listOf(Color(0xFF6EE7B7), Color(0xFF10B981), Color(0xFF047857))
        else -> listOf(Color(0xFF7DD3FC), Color(0xFF1D9BF0), Color(0xFF0B5FCC))
    }
}
