package com.solnerix.app.data.salah

/**
 * One line of a rakat's structure.
 *
 * @property count The number of times this line is repeated.
 * @property kind Role of the line within the rakat.
 * @property note Optional annotation for the line; empty when absent.
 */
data class RakatPart(
    val count: Int,
    val kind: String,
    val note: String = "",
)
