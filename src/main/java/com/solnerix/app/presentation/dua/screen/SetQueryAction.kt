/*
 * Zero-argument callback that passes its fixed value and the query state to writeQuery when
 * invoked.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

internal class SetQueryAction(
    private val value: String,
    private val query: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        writeQuery(query, value)
    }
}
