package com.solnerix.app.presentation.content

/** The illustration shown with a guidelines example. */
internal enum class Art {
    HAIR, DANCE, MUSIC, SINGING, PARTY, DRESS, ROMANCE, VIOLENCE,
    HIJAB, NIQAB, MOSQUE, AVATAR, QURAN, REMINDER, KNOWLEDGE, NATURE,
}
