/*
 * Maps each index to itself; for example, 3 returns 3.
 */
package com.solnerix.app.presentation.feed.screen

private object IndexIdentity10 : (Int) -> Int {
    @Suppress("unused")
    override fun invoke(index: Int): Int = index
}
