/*
 * Maps each index to itself; for example, 7 returns 7.
 */
package com.solnerix.app.presentation.feed.screen

private object IndexIdentity12 : (Int) -> Int {
    @Suppress("unused")
    override fun invoke(index: Int): Int = index
}
