package com.solnerix.app.data.session

// Reports the optimising progress of attempt n as overall progress between 5% and 40%.
internal class ReelToUploadProgress(private val manager: ReelUploadManager, private val n: Int, private val attempts: List<ReelUploadManager.Attempt>) : (Float) -> Unit {
    override fun invoke(p: Float) {
        // n counts from zero: attempt 1 of 2 at p 0.5 gives 0.05+0.75×0.35≈0.31.
        manager.state.value = ReelUploadState(stage = "Optimising video", progress = (0.05f + ((n + p) / attempts.size) * 0.35f))
    }
}
