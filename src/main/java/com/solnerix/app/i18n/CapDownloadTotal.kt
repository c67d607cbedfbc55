package com.solnerix.app.i18n

import com.solnerix.app.i18n.Lang.Download

// Sets the downloaded amount to `got`, capped at the download's total.
internal fun capDownloadTotal(got: Long): (Download) -> Download = { it.copy(minOf(it.total, got)) }
