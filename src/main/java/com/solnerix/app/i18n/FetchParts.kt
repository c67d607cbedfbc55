/*
 * Downloads a pack's parts concurrently, marks the download as installing, then merges the parts
 * into one string map.
 */
package com.solnerix.app.i18n

import com.solnerix.app.i18n.Lang.Pack
import com.solnerix.app.i18n.Lang.Phase
import com.solnerix.app.i18n.Lang.fetchPart
import com.solnerix.app.i18n.Lang.updateDownload
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun fetchParts(pack: Pack): HashMap<String, String> = coroutineScope {
    // At most three part fetches run at once; the others wait for a permit.
    val sem = Semaphore(3)
    val parts = (0 until pack.parts).map { n ->
        async { sem.withPermit { fetchPart(pack, n) } }
    }.awaitAll()
    updateDownload(pack.code) { it.copy(it.total, phase = Phase.Installing) }      // all down; now applying
    // awaitAll keeps part order, so on duplicate keys the higher-numbered part wins.
    val merged = HashMap<String, String>(pack.count * 2)
    parts.forEach { merged.putAll(it) }
    merged
}
