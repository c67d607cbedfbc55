package com.solnerix.app.i18n

/** Data arriving — advance the bar. */
private fun addBytes(size: Long): (Lang.Download) -> Lang.Download =
    { it.copy(received = (it.received + size).coerceAtMost(it.total), phase = Lang.Phase.Downloading) }
