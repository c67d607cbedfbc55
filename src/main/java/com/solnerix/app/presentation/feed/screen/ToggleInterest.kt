package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.snapshots.SnapshotStateList

/** "all" clears the selection; any other key is toggled. */
internal fun ToggleInterest(interests: SnapshotStateList<String>): (String) -> Unit = { k ->
    when {
        // "all" is never added to the list; it only empties it.
        k == "all" -> interests.clear()
        interests.contains(k) -> interests.remove(k)
        else -> interests.add(k)
    }
}
