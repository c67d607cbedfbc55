/*
 * Draws PhoneMusic as a lazy-list item. Its onPick is a MusicSheetPhonePickerLaunch wrapping the
 * held activity-result launcher, so a pick on that row starts the audio picker.
 */
package com.solnerix.app.presentation.story

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class MusicSheetPhoneItem(
    private val phonePicker: ManagedActivityResultLauncher<String, Uri?>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        return PhoneMusic(
            onPick = MusicSheetPhonePickerLaunch(
                phonePicker = phonePicker,
            ),
        )
    }
}
