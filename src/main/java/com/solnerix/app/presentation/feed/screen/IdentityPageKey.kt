package com.solnerix.app.presentation.feed.screen

/** Uses the page index itself as the page key. */
private object IdentityPageKey : (Int) -> Int {
    /**
     * Keys are positions, so saved page state follows the index, not the reel.
     */
    override fun invoke(index: Int): Int = index
}
