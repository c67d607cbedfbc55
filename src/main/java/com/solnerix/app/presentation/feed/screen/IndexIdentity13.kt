/*
 * Maps each index to itself; for example, 0 returns 0.
 */
package com.solnerix.app.presentation.feed.screen

private object IndexIdentity13 : (Int) -> Int {
    @Suppress("unused")
    override fun invoke(index: Int): Int = index
}
