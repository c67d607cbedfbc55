package com.solnerix.app.i18n

/** Marks the download as reconnecting. */
private val setReconnecting: (Lang.Download) -> Lang.Download = { it.copy(phase = Lang.Phase.Reconnecting) }
