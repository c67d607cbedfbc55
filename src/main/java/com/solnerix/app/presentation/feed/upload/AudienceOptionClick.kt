/*
 * Click handler that passes its stored value to onPick when invoked.
 */
package com.solnerix.app.presentation.feed.upload

internal class AudienceOptionClick(
    private val onPick: (String) -> Unit,
    private val value: String,
) : () -> Unit {
    override fun invoke() {
        onPick(value)
    }
}
