package com.solnerix.app.data.session

import kotlinx.coroutines.launch

// Reports the upload progress p as overall progress between base and 92%.
internal class ReelUrlProgress(private val manager: ReelUploadManager, private val base: Float) : (Float) -> Unit {
    override fun invoke(p: Float) {
        manager.scope.launch {
            // A base of 0.4 and p of 0.5 give 0.4 + 0.5 × 0.52 = 0.66.
            manager.state.value = ReelUploadState(stage = "Uploading", progress = (base + p * (0.92f - base)))
        }
    }
}
