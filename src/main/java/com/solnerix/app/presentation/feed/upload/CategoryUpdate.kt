package com.solnerix.app.presentation.feed.upload

import com.solnerix.app.domain.model.ReelUploadOptions

// Picking the already selected category clears it.
internal class CategoryUpdate(val c: String) : (ReelUploadOptions) -> ReelUploadOptions {
    /**
     * An empty category string means none is selected.
     */
    override fun invoke(it: ReelUploadOptions) =
        it.copy(category = if (it.category == c) "" else c)
}
