package com.solnerix.app.presentation.feed.component

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

/** Observable in-memory liked-state overrides for comments, keyed by id. */
object CommentLikes {
    /**
     * A snapshot map, so composables that read an entry recompose when it changes.
     */
    val overrides = mutableStateMapOf<String, Boolean>()
}
