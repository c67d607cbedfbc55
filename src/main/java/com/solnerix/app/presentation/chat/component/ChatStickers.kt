/*
 * Holds the built-in sticker catalogs and resolves a stored sticker id back to a sticker. The
 * greeting stickers carry a two-color gradient and a label. The emoji stickers are generated from
 * plain emoji, so each gets the id "e:" plus the emoji and no colors. find handles the two id
 * styles differently: emoji ids are rebuilt from the id text itself, and other ids are looked up
 * in the greeting list.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.ui.graphics.Color

object ChatStickers {

    /**
     * Labels use \n for forced line breaks, and each entry has exactly two gradient colors.
     */
    val islamic: List<ChatSticker> = listOf(
        ChatSticker("salam",        "👋",  "Assalamu\nAlaikum",   listOf(Color(0xFF0F766E), Color(0xFF2DD4BF))),
        ChatSticker("walaikum",     "🤝",  "Wa Alaikum\nAssalam", listOf(Color(0xFF166534), Color(0xFF4ADE80))),
        ChatSticker("jazak",        "🤲",  "JazakAllah\nKhair",   listOf(Color(0xFF7C2D12), Color(0xFFF59E0B))),
        ChatSticker("mashallah",    "✨",  "MashaAllah",         listOf(Color(0xFF6D28D9), Color(0xFFC084FC))),
        ChatSticker("subhanallah",  "📿",  "SubhanAllah",        listOf(Color(0xFF1E3A8A), Color(0xFF60A5FA))),
        ChatSticker("alhamdulillah","💚",  "Alhamdulillah",      listOf(Color(0xFF065F46), Color(0xFF34D399))),
        ChatSticker("inshallah",    "🌙",  "InshaAllah",         listOf(Color(0xFF312E81), Color(0xFF818CF8))),
        ChatSticker("allahuakbar",  "🕋",  "Allahu\nAkbar",      listOf(Color(0xFF111827), Color(0xFFB7862B))),
        ChatSticker("bismillah",    "🌿",  "Bismillah",          listOf(Color(0xFF14532D), Color(0xFF86EFAC))),
        ChatSticker("barakallah",   "🌟",  "BarakAllahu\nFeek",  listOf(Color(0xFF9A3412), Color(0xFFFDBA74))),
        ChatSticker("ameen",        "🙏",  "Ameen",              listOf(Color(0xFF0E7490), Color(0xFF67E8F9))),
        ChatSticker("dua",          "🤲",  "Keep me in\nyour duas", listOf(Color(0xFF4C1D95), Color(0xFFA78BFA))),
        ChatSticker("jummah",       "🕌",  "Jumu'ah\nMubarak",   listOf(Color(0xFF064E3B), Color(0xFF10B981))),
        ChatSticker("ramadan",      "🏮",  "Ramadan\nKareem",    listOf(Color(0xFF1E1B4B), Color(0xFFF59E0B))),
        ChatSticker("eid",          "🎉",  "Eid\nMubarak",       listOf(Color(0xFFBE185D), Color(0xFFF9A8D4))),
        ChatSticker("salah",        "🕌",  "Time for\nSalah",    listOf(Color(0xFF0C4A6E), Color(0xFF38BDF8))),
        ChatSticker("quran",        "📖",  "Quran\nevery day",   listOf(Color(0xFF365314), Color(0xFFA3E635))),
        ChatSticker("sabr",         "⏳",  "Sabr",               listOf(Color(0xFF44403C), Color(0xFFD6D3D1))),
    )

    /**
     * Each emoji becomes a sticker whose label is the emoji itself; the empty color list together
     * with the "e:" prefix makes isEmojiOnly true.
     */
    val emoji: List<ChatSticker> = listOf(
        "🤲", "🕌", "🕋", "📿", "🌙", "☪️", "📖", "💚", "✨",
        "🌟", "🤝", "❤️", "😊", "😂", "🥹", "😍", "👍", "👏",
        "🎉", "🌹", "☕", "🍯", "🌴", "🐪", "😇", "🥰", "😢",
        "🙌", "💯", "🔥",
    ).map { emoji ->
        ChatSticker(id = "e:$emoji", emoji = emoji, label = emoji, colors = emptyList())
    }

    /** Looks up a sticker by id; "e:" ids are built from the emoji that follows the prefix. */
    fun find(id: String?): ChatSticker? {
        // A missing id resolves to no sticker instead of throwing.
        if (id == null) return null
        // The prefix check comes first, so "e:" ids never reach the greeting lookup.
        return if (id.startsWith("e:")) {
            // Builds a fresh sticker even for emoji not in the emoji list; for example "e:🔥" gives
            // emoji and label "🔥" and no colors.
            ChatSticker(id, id.removePrefix("e:"), id.removePrefix("e:"), emptyList())
        } else {
            // Returns null for an unknown id, and the first entry with a matching id wins.
            islamic.find { it.id == id }
        }
    }
}
