/*
 * Copies the options with the sheet's location text, leaving other fields unchanged.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ReelUploadOptions

/** Applies the trimmed location text. */
internal class LocationTextUpdate(
    private val textState: MutableState<String>,
) : (ReelUploadOptions) -> ReelUploadOptions {
    /**
     * Trimming turns " Paris " into "Paris" and blank input into empty.
     */
    override fun invoke(p: ReelUploadOptions): ReelUploadOptions = p.copy(location = getLocationSheetText(textState).trim())
}
