/*
 * Maps a call log item to its id, the key-function shape ItemKeyAt takes.
 */
package com.solnerix.app.presentation.call

internal object CallIdSelector : (CallLogItem) -> Any? {
    override fun invoke(it: CallLogItem): Any? = it.id
}
