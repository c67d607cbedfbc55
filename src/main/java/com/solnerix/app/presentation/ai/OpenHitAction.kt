/*
 * Click handler that sends onOpen the AiRoutes.surah route for the hit's surah and ayah.
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.data.library.AyahSearchHit

internal class OpenHitAction(
    private val onOpen: (String) -> Unit,
    private val hit: AyahSearchHit,
) : () -> Unit {
    override fun invoke() { onOpen(AiRoutes.surah(hit.surah, hit.ayah)) }
}
