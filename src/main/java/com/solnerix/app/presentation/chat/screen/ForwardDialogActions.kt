package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solnerix.app.data.session.ConversationSummary

/** A forward target's list key: the conversation's username (or group key). */
internal class ForwardDialogKey : (ConversationSummary) -> Any {
    override fun invoke(convo: ConversationSummary): Any = convo.otherUsername
}

/** Tapping a forward target's row ticks it, or unticks it when [selected]. */
internal class ForwardDialogToggle(
    private val selected: Boolean,
    private val chosen: SnapshotStateList<String>,
    private val convo: ConversationSummary,
) : () -> Unit {
    override fun invoke() {
        if (selected) chosen.remove(convo.otherUsername) else chosen.add(convo.otherUsername)
    }
}

/** The row's checkbox sets the tick to what it shows. */
internal class ForwardDialogCheckedChange(
    private val chosen: SnapshotStateList<String>,
    private val convo: ConversationSummary,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked) { if (convo.otherUsername !in chosen) chosen.add(convo.otherUsername) } else chosen.remove(convo.otherUsername)
    }
}
