/*
 * Narrows a map of stories grouped by author to the authors whose trimmed, lowercased name is in a
 * shortlist, keeping the original keys and lists.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.StoryItem
import java.util.LinkedHashMap

private class HomeViewModelStartStoriesFilter : suspend (
    Map<String, List<StoryItem>>,
    Set<String>,
    Long,
) -> Map<String, List<StoryItem>> {
    // Keeps only the authors whose normalized name is in the shortlist.
    override suspend fun invoke(
        byAuthor: Map<String, List<StoryItem>>,
        shortlist: Set<String>,
        expiryCutoff: Long,
    ): Map<String, List<StoryItem>> {
        // LinkedHashMap keeps the iteration order of byAuthor.
        val out = LinkedHashMap<String, List<StoryItem>>()
            for ((author, list) in byAuthor) {
                // The shortlist must already hold trimmed lowercase names; author " Ali " matches
                // "ali" but stays keyed as " Ali ".
                if (author.trim().lowercase() in shortlist) out[author] = list
            }
            return out
        }
}
