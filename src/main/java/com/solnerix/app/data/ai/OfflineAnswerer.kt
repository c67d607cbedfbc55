/*
 * Formats knowledge items as a Markdown reply in Bengali or English, or returns a fixed apology
 * when the list is empty. Each of the first three items adds its title, its Arabic text if
 * present, a translation and its reference. The same three references are repeated in a trailing
 * sources block.
 */
package com.solnerix.app.data.ai

/**
 * Builds an offline answer from the given knowledge items: up to three items with their
 * Arabic text, translation and reference, followed by a <sources> block.
 */
object OfflineAnswerer {

    fun answer(question: String, items: List<KnowledgeItem>, bengali: Boolean): String {
        if (items.isEmpty()) {
            return if (bengali)
                "অফলাইন মোডে এই প্রশ্নের নির্ভরযোগ্য উত্তর অ্যাপের ডাটাবেসে পাইনি। ইন্টারনেট চালু করে আবার চেষ্টা করুন, অথবা একজন আলেমকে জিজ্ঞেস করুন।"
            else
                "I couldn't find a verified answer to this in the app's offline library. Please connect to the internet and try again, or ask a qualified scholar."
        }
        return buildString {
            append(
                if (bengali) "## অ্যাপের যাচাইকৃত সংগ্রহ থেকে\n\n"
                else "## From the app's verified library\n\n"
            )
            items.take(3).forEach { item ->
                append("**").append(item.title).append("**\n\n")
                if (item.arabic.isNotBlank()) append(item.arabic).append("\n\n")
                // Falls back to the other language when the preferred translation is blank; if
                // both are blank, an empty paragraph is written.
                val tr = if (bengali) item.bengali.ifBlank { item.english } else item.english.ifBlank { item.bengali }
                append(tr).append("\n\n")
                append("— *").append(item.reference).append("*\n\n")
            }
            append(
                if (bengali) "_অফলাইন মোড: বিস্তারিত ব্যাখ্যার জন্য ইন্টারনেট চালু করে আবার জিজ্ঞেস করুন।_"
                else "_Offline mode: connect to the internet for a full explanation._"
            )
            // Comes after the footer and lists one reference per line, matching the items rendered
            // above.
            append("\n<sources>\n").append(items.take(3).joinToString("\n") { it.reference }).append("\n</sources>")
        }
    }
}
