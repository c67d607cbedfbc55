package com.solnerix.app.presentation.feed.upload

import com.solnerix.app.domain.model.ReelUploadOptions

// Picking the already selected language clears it.
internal class LanguageUpdate(val l: String) : (ReelUploadOptions) -> ReelUploadOptions {
    /**
     * An empty language string means none is selected.
     */
    override fun invoke(it: ReelUploadOptions) =
        it.copy(language = if (it.language == l) "" else l)
}
