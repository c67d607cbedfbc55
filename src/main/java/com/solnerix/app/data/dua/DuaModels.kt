/*
 * Defines the fixed, in-memory catalogue of dua categories and a lookup by id. Each entry supplies
 * an id, an English title, a Bengali title, an emoji, a colour as a Long hex literal and a short
 * description. Callers resolve a stored id back to its category through categoryById. Ids are
 * unique across the list; emojis are not, since "morning_evening" and "ramadan" both use 🌙.
 */
package com.solnerix.app.data.dua

/**
 * Twenty-five categories in source order. Only the first eight pass the trailing Boolean as true;
 * the other seventeen leave it to DuaCategory's default.
 */
val duaCategories: List<DuaCategory> = listOf(
    DuaCategory("daily", "Daily Life", "দৈনন্দিন", "🌞", 0xFFF2A93B, "Duas for everyday moments", true),
    DuaCategory("protection", "Protection", "সুরক্ষা", "🛡️", 0xFF2B7FD9, "Seeking Allah's refuge from harm", true),
    DuaCategory("guidance", "Guidance", "হিদায়াত", "🧭", 0xFF1B8A55, "Asking for the right path", true),
    DuaCategory("family", "Family", "পরিবার", "👨‍👩‍👧", 0xFFE8744A, "For spouse, children and home", true),
    DuaCategory("health", "Health", "সুস্থতা", "❤️", 0xFFE5484D, "Health, healing and wellbeing", true),
    DuaCategory("forgiveness", "Forgiveness", "ক্ষমা", "🤍", 0xFF6A7BD9, "Seeking Allah's forgiveness", true),
    DuaCategory("morning_evening", "Morning & Evening", "সকাল-সন্ধ্যা", "🌙", 0xFF5B5BD6, "Adhkar for the start and end of the day", true),
    DuaCategory("rizq", "Rizq & Career", "রিজিক ও কাজ", "💼", 0xFF16A085, "Provision, work and debt", true),
    DuaCategory("salah", "Salah", "নামাজ", "🕌", 0xFF0E5C39, "In and after prayer"),
    DuaCategory("ramadan", "Ramadan & Fasting", "রমজান ও রোজা", "🌙", 0xFF8E44AD, "Fasting, iftar and Laylat al-Qadr"),
    DuaCategory("travel", "Travel", "সফর", "🧳", 0xFF1C8FE3, "Journeys and vehicles"),
    DuaCategory("sleep", "Sleep", "ঘুম", "😴", 0xFF34495E, "Before sleeping and on waking"),
    DuaCategory("anxiety", "Anxiety & Difficulty", "দুশ্চিন্তা ও বিপদ", "🌧️", 0xFF7F8C8D, "Worry, sadness and hardship"),
    DuaCategory("knowledge", "Knowledge", "জ্ঞান", "📚", 0xFF2980B9, "Learning and understanding"),
    DuaCategory("parents", "Parents", "মা-বাবা", "🤲", 0xFFD35400, "For mother and father"),
    DuaCategory("children", "Children", "সন্তান", "👶", 0xFFF39C12, "For righteous children"),
    DuaCategory("marriage", "Marriage", "বিবাহ", "💍", 0xFFC0392B, "Spouse and marriage"),
    DuaCategory("gratitude", "Gratitude", "কৃতজ্ঞতা", "🌸", 0xFFE84393, "Thanking Allah"),
    DuaCategory("repentance", "Repentance", "তওবা", "💧", 0xFF3D5AFE, "Returning to Allah"),
    DuaCategory("wudu", "After Wudu", "ওযুর পর", "💦", 0xFF00A8CC, "When finishing wudu"),
    DuaCategory("eating", "Food & Drink", "খাবার", "🍽️", 0xFF27AE60, "Before and after eating"),
    DuaCategory("home", "Home", "ঘর", "🏠", 0xFFB9770E, "Entering and leaving home"),
    DuaCategory("masjid", "Masjid", "মসজিদ", "🕋", 0xFF117864, "Entering and leaving the mosque"),
    DuaCategory("rain", "Rain & Weather", "বৃষ্টি", "🌦️", 0xFF5DADE2, "Rain and wind"),
    DuaCategory("death", "Death & Janazah", "মৃত্যু ও জানাজা", "🕊️", 0xFF566573, "Loss, grief and funeral"),
)

/**
 * Scans linearly and returns the first category whose id matches exactly, with case counting. It
 * returns null for an unknown or empty id, so callers must handle a missing category.
 */
fun categoryById(id: String): DuaCategory? = duaCategories.find { it.id == id }
