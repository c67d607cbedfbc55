/*
 * Pairs a text with its source, compared by value as a data class.
 */
package com.solnerix.app.presentation.home.viewmodel

data class Hadith(val text: String, val source: String)
