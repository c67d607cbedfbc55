package com.solnerix.app.data.story

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * State of the story currently being shared, observed by the UI.
 * Kept in memory only.
 */
object StoryUpload {

    enum class Phase { Idle, Uploading, Done, Failed }

    var phase: Phase by mutableStateOf(Phase.Idle)
        internal set

    var step: String by mutableStateOf("")
        internal set

    var progress: Float by mutableStateOf(0f)
        internal set

    /** Why the last upload failed, if it did. */
    var message: String? by mutableStateOf(null)
        internal set

    /** True when sharing again without the music is offered. */
    var canDropMusic: Boolean by mutableStateOf(false)
        internal set

    /** Extra detail about a failure, if any. */
    var detail: String? by mutableStateOf(null)
        internal set

    val busy get() = phase == Phase.Uploading

    internal var retryAction: (() -> Unit)? = null
    internal var withoutMusicAction: (() -> Unit)? = null

    /**
     * Does nothing when no action is set, as after dismiss().
     */
    fun retry() {
        retryAction?.invoke()
    }

    fun shareWithoutMusic() {
        withoutMusicAction?.invoke()
    }

    /**
     * Ignored while uploading, so the running upload's state and callbacks are not cleared. Step
     * and progress are left as they are.
     */
    fun dismiss() {
        if (busy) return
        phase = Phase.Idle
        message = null
        detail = null
        canDropMusic = false
        retryAction = null
        withoutMusicAction = null
    }
}
