/*
 * Collects the user's group stream, turning each emission into chat rows through
 * GroupRowsCollector.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.RegisteredUser

internal suspend fun listenAsGroupChats(viewModel: ChatViewModel, me: RegisteredUser) {
    // Row building gets this normalized key, while the store call below gets the raw username.
    val meKey = me.username.trim().lowercase()
    viewModel.groupStore.listenGroups(me.username)
        .collect(GroupRowsCollector(viewModel, meKey))
}
