/*
 * Loads one hadith at a time from the repository in a coroutine and keeps the book, number, text,
 * loading and error flags in Compose state. open is the one loading path, and next, previous and
 * openLast all call it, so clamping and the stale-result check apply to every move. A successful
 * load stores "bookId:number" as the last position, and bookmarks use the same key format.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.library.HadithBook
import com.solnerix.app.data.library.HadithRepository
import com.solnerix.app.data.library.HadithText
import com.solnerix.app.data.library.hadithBooks
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Drives the Hadith reader. Bookmarks are held in Compose state so
 * bookmark toggles recompose.
 */
class HadithViewModel @Inject constructor(
    private val repo: HadithRepository,
) : ViewModel() {

    var book by mutableStateOf<HadithBook?>(null)
        private set
    var number by mutableStateOf(1)
        private set
    var hadith by mutableStateOf<HadithText?>(null)
        private set
    var loading by mutableStateOf(false)
        private set
    var error by mutableStateOf(false)
        private set
    var bookmarks by mutableStateOf(repo.bookmarks())
        private set

    val last: String? get() = repo.getLast()

    fun open(b: HadithBook, n: Int = 1) {
        book = b
        // Keeps the number inside 1..total, so previous at 1 asks for 0 and reopens 1, and next at
        // the last hadith stays there.
        number = n.coerceIn(1, b.total)
        loading = true
        error = false
        hadith = null
        // Captured before launching, so the coroutine compares the current state against the
        // number it actually requested.
        val target = number
        viewModelScope.launch {
            val h = repo.hadith(b, target)
            // Ignore results for a hadith the user has already navigated away from
            if (number == target && book == b) {
                hadith = h
                error = h == null
                loading = false
                // Only a load that returned text updates the saved last position.
                if (h != null) repo.setLast("${b.id}:$target")
            }
        }
    }

    fun openLast() {
        val spec = repo.getLast() ?: return
        // spec is "bookId:number". An unknown book id makes this a no-op, and a non-numeric number
        // falls back to 1.
        val b = hadithBooks.firstOrNull { it.id == spec.substringBefore(":") } ?: return
        open(b, spec.substringAfter(":").toIntOrNull() ?: 1)
    }

    fun next() { book?.let { open(it, number + 1) } }
    fun previous() { book?.let { open(it, number - 1) } }
    /**
     * A load still in flight after this is dropped, because book no longer equals b in the check.
     */
    fun close() { book = null; hadith = null }

    fun toggleBookmark() {
        val b = book ?: return
        repo.toggleBookmark("${b.id}:$number")
        // Re-read from the repo so the state object changes and readers of isBookmarked recompose.
        bookmarks = repo.bookmarks()
    }

    fun isBookmarked(): Boolean {
        val b = book ?: return false
        return "${b.id}:$number" in bookmarks
    }
}
