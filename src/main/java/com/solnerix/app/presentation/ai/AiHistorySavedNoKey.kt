/*
 * Returns a null key for any saved answer passed to it.
 */
package com.solnerix.app.presentation.ai

internal object AiHistorySavedNoKey : (Any?) -> Any? {
    override fun invoke(it: Any?) = null
}
