/*
 * Function object that writes each new query string into the held state through
 * setMusicSheetQuery.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState

// function Function1<String, Unit>
internal class QueryChanged(
    private val query: MutableState<String>,
) : (String) -> Unit {
    /**
     * The incoming string is passed as it arrives, with no trimming here.
     */
    override fun invoke(it: String) = setMusicSheetQuery(query, it)
}
