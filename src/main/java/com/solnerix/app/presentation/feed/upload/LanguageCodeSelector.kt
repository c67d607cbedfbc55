/*
 * Picks a language entry's code and returns it typed as Any.
 */
package com.solnerix.app.presentation.feed.upload

import com.solnerix.app.domain.ranking.ReelLanguage

internal object LanguageCodeSelector : (ReelLanguage.Info) -> Any {
    override fun invoke(it: ReelLanguage.Info) = it.code
}
