/*
 * Maps an index to itself unchanged; for example, 3 returns 3.
 */
package com.solnerix.app.presentation.profile.screen

internal object IndexIdentityOne : (Int) -> Int {
    override fun invoke(index: Int): Int = index
}
