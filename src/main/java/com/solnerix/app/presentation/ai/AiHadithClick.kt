/*
 * Builds a click handler that navigates to the fixed ai_hadith route.
 */
package com.solnerix.app.presentation.ai

internal fun aiHadithClick(onOpen: (String) -> Unit) = { onOpen("ai_hadith") }
