/*
 * Parses the bundled languages.json into a language list and a country map keyed by country code;
 * a missing context or any read or parse error gives empty results.
 */
package com.solnerix.app.i18n

import org.json.JSONObject

/** Loads the bundled language and country lists. */
val LanguageData: () -> Pair<List<Lang.Language>, Map<String, Lang.Country>> = {
    val context = Lang.appContext
    if (context == null) Pair(emptyList(), emptyMap())
    else runCatching {
        val text = context.assets.open("i18n/languages.json").bufferedReader().use { it.readText() }
        val root = JSONObject(text)
        val langs = root.getJSONArray("languages").let { arr ->
            (0 until arr.length()).map { i ->
                arr.getJSONObject(i).let {
                    // Only rtl is optional and defaults to false; a missing code, name or native
                    // field fails the whole load.
                    Lang.Language(it.getString("code"), it.getString("name"), it.getString("native"), it.optBoolean("rtl"))
                }
            }
        }
        val countries = root.getJSONObject("countries").let { obj ->
            obj.keys().asSequence().associate { code ->
                val c = obj.getJSONObject(code)
                // Each country's languages array holds plain code strings, kept in file order.
                val arr = c.getJSONArray("languages")
                code to Lang.Country(code, c.getString("name"), c.optString("flag"),
                    (0 until arr.length()).map { arr.getString(it) })
            }
        }
        Pair(langs, countries)
    }.getOrElse { Pair(emptyList(), emptyMap()) }
}
