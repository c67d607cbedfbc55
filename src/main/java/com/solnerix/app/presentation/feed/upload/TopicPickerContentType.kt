/*
 * Turns a content-type function over language entries into one keyed by list index, by looking up
 * each index's entry before calling it.
 */
package com.solnerix.app.presentation.feed.upload

import com.solnerix.app.domain.ranking.ReelLanguage

// Language topic chips — the reel language selector.
internal class TopicPickerContentType(
    private val contentType: (ReelLanguage.Info) -> Any?,
    private val items: List<ReelLanguage.Info>,
) : (Int) -> Any? {
    /**
     * An index outside items throws rather than yielding null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
