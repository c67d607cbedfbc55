package com.solnerix.app.presentation.games.recitation

import android.content.Context

import java.io.File

/** Hands recorded PCM to the practice view model. */
internal class PcmRecordedHandler(private val vm: RecitationPracticeViewModel, private val context: Context) :
    (ByteArray) -> Unit {
    /**
     * Forwards each recorded buffer together with this context's cache directory.
     */
    override fun invoke(pcm: ByteArray) = vm.recorded(pcm, context.cacheDir)
}
