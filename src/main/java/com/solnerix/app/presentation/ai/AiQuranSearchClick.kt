/*
 * Builds a click handler that opens ai_quran, passing the query URI-encoded as q.
 */
package com.solnerix.app.presentation.ai

import android.net.Uri

internal fun aiQuranSearchClick(query: String, onOpen: (String) -> Unit) =
    { onOpen("ai_quran?q=${Uri.encode(query)}") }
