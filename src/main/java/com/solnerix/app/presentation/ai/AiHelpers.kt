package com.solnerix.app.presentation.ai

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.ai.AiConversation
import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.presentation.salah.component.copyToClipboard

/** Opens a new chat in [mode], seeded with [prompt] when one is given. */
fun startChat(onOpen: (String) -> Unit, mode: AiMode, prompt: String? = null) {
    AiLaunch.mode = mode; AiLaunch.prompt = prompt; onOpen(AiRoutes.CHAT_NEW)
}

/** Opens a Qur'an-mode chat asking [prompt]. */
internal fun askQuranAi(onOpen: (String) -> Unit, prompt: String) = askAi(onOpen, AiMode.QURAN, prompt)

/** Sends the composer text and empties the composer. */
internal fun sendMessage(vm: AiChatViewModel, input: MutableState<String>) {
    vm.send(input.value)
    input.value = ""
}

/** An answer's markdown as plain text: headings, quotes, bold/italic and code marks dropped. */
fun plainAnswer(markdown: String): String =
    markdown.lines().joinToString("\n") { it.trim().trimStart('#', '>').trim() }
        .replace("**", "").replace("`", "").replace(Regex("(?<![\\w*])[*_](\\S[^*_\\n]*?)[*_](?![\\w*])"), "$1")
        .trim()

/** A chat is "archived" or "active". */
val AiConversation.status: String get() = if (archived) "archived" else "active"

object AiActions {
    fun copy(context: Context, text: String, toast: String) {
        copyToClipboard(context, "Answer", text)
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
    }
}

val POPULAR_PROMPTS = listOf(
    "Meaning of Ayatul Kursi", "Best dua for rizq", "How to fix my Salah?",
    "Explain Surah Al-Mulk", "Ways to be more patient", "What is Halal and Haram?",
)

/** Label to route of the home screen's quick links. */
val SPEED_DIAL = listOf(
    "📖 Qur'an" to AiRoutes.QURAN, "📚 Hadith" to AiRoutes.HADITH, "🔎 Search" to AiRoutes.SEARCH,
    "🕘 History" to AiRoutes.HISTORY, "📅 Planner" to AiRoutes.PLANNER,
)

val RAMADAN_ROW = listOf(
    "🌙 Fasting ayat" to AiRoutes.surah(2, 183), "🤲 Duas" to "dua", "📿 Dhikr" to "tasbih", "🕌 Salah" to "salah",
)
