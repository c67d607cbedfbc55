/*
 * Returns a copy of the given options with aiContent set to the stored flag, keeping other fields.
 */
package com.solnerix.app.presentation.feed.upload

import com.solnerix.app.domain.model.ReelUploadOptions

internal class ReelOptionUpdateAt13(
    private val flag: Boolean,
) : (ReelUploadOptions) -> ReelUploadOptions {
    override fun invoke(options: ReelUploadOptions) = options.copy(aiContent = flag)
}
