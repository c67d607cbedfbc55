/*
 * Builds the search screen's lazy-list rows for a query. A short query gets only an idle card.
 * Otherwise it adds a header, then up to three result groups (knowledge, duas, past conversations)
 * and a footer. Each group gets its heading only when its search returns items. Every card hands
 * its target to onOpen through a per-item action.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.ai.retrieveKnowledge
import com.solnerix.app.data.dua.searchDuas
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette

private class AiSearchListContent(
    private val q: String,
    private val vm: com.solnerix.app.presentation.ai.AiHomeViewModel,
    private val p: SalahPalette,
    private val onOpen: (String) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Queries under two characters run no search at all. For example, "a" shows just the idle
        // card, with no header or footer.
        if (q.length < 2) {
            scope.item { AiSearchIdleCard() }
            return
        }
        scope.item { AiSearchHeader(p, q, onOpen) }
        // Knowledge retrieval is limited to 10 results from the three listed sources, while duas
        // and conversations are cut to 8 after searching.
        val k = retrieveKnowledge(q, 10, setOf("quran", "hadith", "salah"))
        if (k.isNotEmpty()) {
            scope.item { AiSearchKnowledgeHeader(p) }
            // Item keys let Compose keep each row's state across recompositions, and they must be
            // unique within the list.
            scope.items(k, key = ::AiSearchKnowledgeKey) {
                SalahCard(
                    modifier = Modifier.fillMaxWidth(),
                    padding = 12.dp,
                    onClick = openKnowledgeAction(it, onOpen),
                ) { AiSearchKnowledgeCardContent(it, p) }
            }
        }
        val duas = searchDuas(q).take(8)
        if (duas.isNotEmpty()) {
            scope.item { AiSearchDuaHeader(p) }
            scope.items(duas, key = ::AiSearchDuaKey) {
                SalahCard(
                    modifier = Modifier.fillMaxWidth(),
                    padding = 12.dp,
                    onClick = openDuaAction(onOpen, it),
                ) { AiSearchDuaCardContent(it, p) }
            }
        }
        // Conversation results come from the view model, and the query is also passed to each
        // card's content.
        val convs = vm.search(q).take(8)
        if (convs.isNotEmpty()) {
            scope.item { AiSearchConversationHeader(p) }
            scope.items(convs, key = ::AiSearchConversationKey) {
                SalahCard(
                    modifier = Modifier.fillMaxWidth(),
                    padding = 12.dp,
                    onClick = openConversationAction(onOpen, it),
                ) { AiSearchConversationCardContent(it, p, q) }
            }
        }
        scope.item { AiSearchFooter(onOpen, q) }
    }
}
