package com.solnerix.app.presentation.feed.upload

import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text

class CountLabel(private val album: String, private val count: Int) : @Composable () -> Unit {
    /**
     * Shows an album name with its video count.
     */
    @Composable
    override fun invoke() {
        // Two spaces surround the dot separator; the count is shown unformatted.
        Text("$album  ·  $count")
    }
}
