/*
 * Formats a hit as surah:ayah, so surah 2, ayah 255 gives "2:255".
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.data.library.AyahSearchHit

internal object AyahLabel : (AyahSearchHit) -> String {
    override fun invoke(it: AyahSearchHit) =
        "${it.surah}:${it.ayah}"
}
