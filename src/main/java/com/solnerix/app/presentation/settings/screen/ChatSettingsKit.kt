package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.lazy.LazyListScope
import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.presentation.settings.viewmodel.ChatSettingsViewModel
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel

/** The export sheet's chats. */
internal fun LazyListScope.chatListItems(chats: List<ConversationSummary>, chatVm: ChatSettingsViewModel, vm: SettingsViewModel, c: SetColors) =
    ConversationItems(chats, chatVm, vm, c).invoke(this)

internal val conversationKey: (ConversationSummary) -> Any = { it.otherUsername }

/** Exports the tapped chat as a text file and shares it. */
internal fun conversationClickHandler(chatVm: ChatSettingsViewModel, convo: ConversationSummary, vm: SettingsViewModel): () -> Unit =
    { chatVm.export(convo) { msg -> vm.showToast(msg) } }

