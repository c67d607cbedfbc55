package com.solnerix.app.data.ai

private val sourcesRegex = Regex("<sources>([\\s\\S]*?)(</sources>|$)")
private val followRegex = Regex("<followups>([\\s\\S]*?)(</followups>|$)")

/** Splits an answer into its text, the <sources> lines and up to three <followups> lines. */
fun parseAnswer(raw: String): ParsedAnswer {
    val sources = sourcesRegex.find(raw)
        ?.groupValues?.get(1).orEmpty()
        .lines().map { it.trim().trimStart(*charArrayOf()) }.filter { it.isNotBlank() }
    val followups = followRegex.find(raw)
        ?.groupValues?.get(1).orEmpty()
        .lines().map { it.trim().trimStart(*charArrayOf()).trim() }.filter { it.isNotBlank() }
    var text = raw.replace(sourcesRegex, "")
        .replace(followRegex, "")
    // Drop a trailing unfinished tag fragment
    val open = text.lastIndexOf('<')
    if (open >= 0 && open > text.length - 12 && '>' !in text.substring(open)) {
        text = text.substring(0, open)
    }
    return ParsedAnswer(text.trim(), sources, followups.take(3))
}
