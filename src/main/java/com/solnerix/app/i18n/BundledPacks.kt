package com.solnerix.app.i18n

import org.json.JSONObject

/**
 * Reads the language packs listed in the bundled asset index. Each entry is
 * marked [Lang.Pack.bundled]; packs for unknown languages are skipped.
 */
private val BundledPacks: () -> Map<String, Lang.Pack> = {
    val context = Lang.appContext
    if (context == null) {
        emptyMap()
    } else {
        // Any missing asset or malformed entry yields an empty map rather than an exception.
        runCatching {
            val text = context.assets.open("i18n/packs/index.json").bufferedReader().use { it.readText() }
            val json = JSONObject(text)
            // Codes that Lang.language does not know are dropped here by mapNotNull, so an unknown
            // code never becomes a pack.
            json.keys().asSequence().mapNotNull { code ->
                val p = json.getJSONObject(code)
                Lang.Pack(
                    code,
                    p.getString("version"),
                    0,
                    p.optInt("count"),
                    p.optLong("bytes"),
                    0L,
                    bundled = true,
                ).takeIf { Lang.language(code) != null }
            }.associateBy { it.code }
        }.getOrElse { emptyMap() }
    }
}
