package com.solnerix.app.data.session

/** Joins a saved account's fields, separated by the unit separator character. */
private fun accountKey(a: SavedAccount): String =
    "${a.username}\u001f${a.name}\u001f${a.photo.orEmpty()}\u001f${a.loginId}"
