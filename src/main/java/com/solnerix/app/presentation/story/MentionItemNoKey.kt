/*
 * A key function that returns null for every item, whatever it receives.
 */
package com.solnerix.app.presentation.story

internal object MentionItemNoKey : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?): Nothing? = null
}
