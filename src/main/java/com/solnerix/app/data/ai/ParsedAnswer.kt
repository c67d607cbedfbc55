/*
 * Holds an answer's body text with its source references and follow-up suggestions.
 */
package com.solnerix.app.data.ai

data class ParsedAnswer(
    val body: String,
    val sources: List<String>,
    val followUps: List<String>
)
