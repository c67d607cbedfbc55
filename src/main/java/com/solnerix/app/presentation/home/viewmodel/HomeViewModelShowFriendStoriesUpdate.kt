/*
 * Stores friend story rows in state, sorted so rows with unseen stories come first and, within
 * each group, rows with the newest story lead.
 */
package com.solnerix.app.presentation.home.viewmodel

/**
 * Each row must hold at least one story, because maxOf throws on an empty stories list.
 */
internal class HomeViewModelShowFriendStoriesUpdate(
    private val rows: List<HomeStoryRow>,
) : (HomeUiState) -> HomeUiState {
    // Rows with unseen stories first, then by newest story.
    override fun invoke(s: HomeUiState) = s.copy(
        friendStoryRows = rows.sortedWith(
            compareBy<HomeStoryRow> { if (it.hasUnseen) 0 else 1 }
                .thenByDescending { row -> row.stories.maxOf { it.createdAtMillis } },
        ),
    )
}
