/*
 * Shared do-nothing no-argument callback, one singleton instance for every use.
 */
package com.solnerix.app.presentation.search.screen

internal object OtherProfileHeaderEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
