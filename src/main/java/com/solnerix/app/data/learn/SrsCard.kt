/*
 * Holds one card's string id, an integer box and a Long due value.
 */
package com.solnerix.app.data.learn

data class SrsCard(val id: String, val box: Int, val due: Long)
