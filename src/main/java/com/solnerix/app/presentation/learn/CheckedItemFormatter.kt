package com.solnerix.app.presentation.learn

/** Prefixes an item with a check mark. */
private val checkedItem: (String) -> CharSequence = { "\u2713 $it" }
