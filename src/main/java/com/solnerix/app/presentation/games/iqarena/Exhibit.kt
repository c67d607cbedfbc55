/*
 * Holds one exhibit's text fields together with a single quiz question.
 */
package com.solnerix.app.presentation.games.iqarena

data class Exhibit(val title: String, val years: String, val history: String, val source: String, val question: KQ)
