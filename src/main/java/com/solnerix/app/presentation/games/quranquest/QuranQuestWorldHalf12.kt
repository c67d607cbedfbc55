/*
 * Private singleton that halves an Int by integer division: 7 gives 3, and -7 gives -3.
 */
package com.solnerix.app.presentation.games.quranquest

private object QuranQuestWorldHalf12 : (Int) -> Int {
    override fun invoke(x: Int): Int {
        return x / 2
    }
}
