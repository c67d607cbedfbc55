/*
 * Holds a book's id, two name strings and an integer total.
 */
package com.solnerix.app.data.library

data class HadithBook(val id: String, val name: String, val nameBn: String, val total: Int)
