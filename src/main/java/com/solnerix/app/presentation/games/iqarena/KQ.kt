/*
 * Holds one multiple-choice question whose answer is a zero-based index into options.
 */
package com.solnerix.app.presentation.games.iqarena

data class KQ(
    val cat: Cat,
    val prompt: String,
    val options: List<String>,
    val answer: Int,
    val explain: String,
    val ref: String
)
