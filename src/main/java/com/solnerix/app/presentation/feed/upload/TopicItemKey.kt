/*
 * Turns a per-item key function into an index-based one by looking up items[index] first.
 */
package com.solnerix.app.presentation.feed.upload

private class TopicItemKey(val key: (Any) -> Any, val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
