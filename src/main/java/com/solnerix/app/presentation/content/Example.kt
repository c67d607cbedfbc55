package com.solnerix.app.presentation.content

/** One example in a guidelines list: an illustration, a title, and an optional short note. */
internal class Example(val art: Art, val title: String, val note: String? = null)
