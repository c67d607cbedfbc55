package com.solnerix.app.presentation.ai

import android.content.Context

import com.solnerix.app.data.ai.KnowledgeItem
import com.solnerix.app.presentation.salah.component.shareText

// Shares a knowledge item as quoted English text, Arabic and reference.
internal class ShareItemAction(
    private val context: Context,
    private val item: KnowledgeItem,
) : () -> Unit {
    override fun invoke() {
        // For example, an English text of Be kind and a reference of R give the curly-quoted
        // English, the Arabic line, a dash and R, then a blank line and the footer.
        shareText(context, "" + '“' + item.english + '”' + '\n' + item.arabic + '\n' + '—' + ' ' + item.reference + "\n\nShared from SolneRix")
    }
}
