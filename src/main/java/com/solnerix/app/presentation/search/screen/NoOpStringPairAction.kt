/*
 * Shared do-nothing callback for handlers taking a name and photo URI.
 */
package com.solnerix.app.presentation.search.screen

internal object NoOpStringPairAction : (String, String) -> Unit {
    override fun invoke(name: String, photoUri: String) = Unit
}
