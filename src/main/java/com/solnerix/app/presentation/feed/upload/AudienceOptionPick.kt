/*
 * Private to this file; calls onPick with its stored value when invoked.
 */
package com.solnerix.app.presentation.feed.upload

private class AudienceOptionPick(
    private val onPick: (String) -> Unit,
    private val value: String,
) : () -> Unit {
    override fun invoke() {
        onPick(value)
    }
}
