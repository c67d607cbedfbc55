/*
 * Fetches and writes one pack, then on the main thread drops its job and progress entry and
 * records either the install or a failure message.
 */
package com.solnerix.app.i18n

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Runs one download and reconciles the result on the main thread. */
private suspend fun downloadPack(pack: Lang.Pack, code: String) {
    val result = runCatching {
        val (m, dict) = Lang.fetchPack(pack)
        val installed = Lang.Installed(
            m.version, dict.size,
            Lang.writePack(code, m.version, dict), System.currentTimeMillis(),
        )
        // This runs inside runCatching, so a cancellation here ends up as a failure result, which
        // the failure branch ignores.
        delay(300)
        Triple(m, dict, installed)
    }
    withContext(Dispatchers.Main) {
        Lang.jobs.remove(code)
        Lang.downloads = Lang.downloads - code
        result.onSuccess { (_, dict, installed) ->
            Lang.writeIndex(code, installed)
            Lang.installed = Lang.installed + (code to installed)
            if (pack.bundled || pack.device) Lang.request(code)
            if (Lang.code == code) Lang.apply(code, dict)
            // The dictionary is applied only when this pack is the current language; otherwise the
            // code is flagged as just downloaded.
            if (Lang.code != code) Lang.justDownloaded = code
        }
        result.onFailure { e ->
            if (e is CancellationException) Unit
            else Lang.failures = Lang.failures + (code to ((e as? Lang.Failed)?.message
                ?: "Couldn't download. Check your internet and try again."))
        }
    }
}
