/*
 * Returns a null key for every item, whatever is passed in.
 */
package com.solnerix.app.presentation.ai

internal object AiHistoryConversationNoKey : (Any?) -> Any? {
    override fun invoke(it: Any?) = null
}
