package com.solnerix.app.presentation.ai

import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.data.ai.KnowledgeItem

// Opens a chat asking to explain the item, in Quran mode for Quran items and Hadith mode otherwise.
internal class ExplainItemAction(
    private val item: KnowledgeItem,
    private val onOpen: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Only a kind exactly equal to lowercase quran picks Quran mode. Every other value falls
        // through to Hadith mode.
        startChat(onOpen, if (item.kind == "quran") AiMode.QURAN else AiMode.HADITH, "Explain this: " + "\"" + item.english + "\"" + " (" + item.reference + ")")
    }
}
