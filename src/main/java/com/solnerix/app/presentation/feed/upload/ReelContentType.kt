/*
 * Turns a per-item content type function into an index-based one by looking up items[index] first.
 */
package com.solnerix.app.presentation.feed.upload

private class ReelContentType(val contentType: (Any) -> Any?, val items: List<Any>) :
    (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
