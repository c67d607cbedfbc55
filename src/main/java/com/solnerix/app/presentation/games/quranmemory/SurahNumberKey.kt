/*
 * Keys a surah list item by the surah's number and ignores the index.
 */
package com.solnerix.app.presentation.games.quranmemory

import com.solnerix.app.data.library.Surah

private object SurahNumberKey : (Int, Surah) -> Any {
    override fun invoke(i: Int, s: Surah): Any = s.number
}
