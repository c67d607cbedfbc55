/*
 * Accepts any item and always returns null, supplying no value.
 */
package com.solnerix.app.presentation.salah.screen

internal object ToolsItemNoKey : (Any) -> Nothing? {
    override fun invoke(item: Any) = null
}
