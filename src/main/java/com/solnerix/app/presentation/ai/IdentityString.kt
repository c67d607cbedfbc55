/*
 * Maps each string to itself, so equal strings give equal keys.
 */
package com.solnerix.app.presentation.ai

internal object IdentityString : (String) -> Any? {
    override fun invoke(key: String) = key
}
