/*
 * Fills a lazy list with an optional summary item first, then, for each section, a header item
 * followed by one swipeable row per group. The class is handed over as the LazyListScope lambda,
 * and every row shares the same UI state and view model.
 */
package com.solnerix.app.presentation.notifications.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.notifications.viewmodel.NotificationsUiState
import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel

/** The list body: optional “what’s new”, then a header and swipeable groups per section. */
internal class NotificationsLazyColumnContent(
    private val summary: List<NewSummary>,
    private val sections: List<Section>,
    private val viewModel: NotificationsViewModel,
    private val palette: ChatPalette,
    private val state: State<NotificationsUiState>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // The summary shows for two or more entries, or for a single entry whose count exceeds 1;
        // an empty list or one entry with count 1 shows nothing.
        val hasSummary = summary.size > 1 || (summary.firstOrNull()?.count ?: 0) > 1
        if (hasSummary) {
            lazyListScope.item(key = "whats_new") { NotificationsWhatsNewContent(summary, viewModel) }
        }

        for (section in sections) {
            // Lazy list keys must be unique, so section titles must differ from one another.
            lazyListScope.item(key = "h_${section.title}") { SectionTitleItem(section, palette)(this) }
            val groups: List<NotificationGroup> = section.groups
            // Rows are keyed through GroupKeySelector, and each row's swipe action is a
            // DeleteGroupAction bound to that group.
            lazyListScope.items(groups, key = GroupKeySelector) { group ->
                SwipeableRow(
                    action = DeleteGroupAction(viewModel, group),
                    content = { GroupRowContent(group, state, viewModel)() },
                )
            }
        }
    }
}
