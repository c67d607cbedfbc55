/*
 * Stateless callback object whose invoke does nothing, so calling it releases nothing.
 */
package com.solnerix.app.data.session

object ConversationStoreListenToUnreadCountsNoop : () -> Unit {

    override fun invoke() {
    }
}
