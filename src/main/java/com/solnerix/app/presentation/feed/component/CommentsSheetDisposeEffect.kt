package com.solnerix.app.presentation.feed.component

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

import com.solnerix.app.domain.model.CommentSignal

// On dispose, reports one signal per comment that had dwell time, was visited or had its replies opened.
class CommentsSheetDisposeEffect(
    private val dwell: HashMap<String, Long>,
    private val visited: HashSet<String>,
    private val repliesOpened: HashSet<String>,
    private val latestSignals: State<(List<CommentSignal>) -> Unit>,
) : DisposableEffectResult {
    override fun dispose() {
        // A set union, so an id found in several collections yields one signal, not duplicates.
        val allIds = dwell.keys + visited + repliesOpened
        // Reads the State when disposing, so the latest callback gets the signals.
        latestSignals.value.invoke(
            allIds.map {
                // Ids with no dwell entry report 0L.
                CommentSignal(
                    it,
                    dwell[it] ?: 0L,
                    visited.contains(it),
                    repliesOpened.contains(it),
                )
            },
        )
    }
}
