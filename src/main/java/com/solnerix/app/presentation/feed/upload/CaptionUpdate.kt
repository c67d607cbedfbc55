/*
 * Sets the caption of a ReelUploadOptions to a fixed string through copy, leaving the other fields
 * as they were.
 */
package com.solnerix.app.presentation.feed.upload

import com.solnerix.app.domain.model.ReelUploadOptions

private class CaptionUpdate(val v: String) : (ReelUploadOptions) -> ReelUploadOptions {
    override fun invoke(it: ReelUploadOptions) = it.copy(caption = v)
}
