/*
 * Formats a number as its plain decimal text, with no padding.
 */
package com.solnerix.app.presentation.games.recitation

@Suppress("ObjectPropertyNaming")
internal object PassagePickerNumberLabel : (Int) -> String {
    override fun invoke(n: Int): String = n.toString()
}
