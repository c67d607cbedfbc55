/*
 * Callback that clears the view model's error whenever it is invoked.
 */
package com.solnerix.app.presentation.games.recitation

internal class ClearError(private val vm: RecitationHomeViewModel) : () -> Unit {
    override fun invoke() { vm.error = null }
}
