/*
 * A shared callback that does nothing, for slots that require an action.
 */
package com.solnerix.app.presentation.search.screen

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
