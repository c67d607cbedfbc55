/*
 * Returns a copy of the given options with audioOff set to the stored flag, keeping other fields.
 */
package com.solnerix.app.presentation.feed.upload

import com.solnerix.app.domain.model.ReelUploadOptions

internal class ReelOptionUpdateAt8(
    private val flag: Boolean,
) : (ReelUploadOptions) -> ReelUploadOptions {
    override fun invoke(options: ReelUploadOptions) = options.copy(audioOff = flag)
}
