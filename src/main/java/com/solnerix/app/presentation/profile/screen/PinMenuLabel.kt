/*
 * Composable label chosen by story.pinned: "Unpin from profile" when true and "Pin to profile"
 * when false.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.Composable
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.i18n.Text

internal class PinMenuLabel(
    private val story: StoryItem,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(if (story.pinned) "Unpin from profile" else "Pin to profile")
    }
}
