package com.solnerix.app.i18n

/** Connecting — reset the received bytes and set the expected total. */
private fun setConnecting(total: Long): (Lang.Download) -> Lang.Download =
    { it.copy(received = 0L, total = total, phase = Lang.Phase.Connecting) }
