/*
 * A reusable callback that takes no arguments and does nothing.
 */
package com.solnerix.app.presentation.games.arabicworld

private object EmptyAction : () -> Unit {
    override fun invoke() {}
}
