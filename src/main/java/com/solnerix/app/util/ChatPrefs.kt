/*
 * Holds chat-room settings as Compose observable state in one object, so UI that reads these
 * values recomposes when they change. init loads each value from the "chat_prefs"
 * SharedPreferences into that state and keeps the preferences handle. Each setter then updates the
 * state first and writes the same key asynchronously with apply. Until init has run, setters still
 * change the in-memory state but persist nothing, because the handle is null. The helper functions
 * turn the stored ids into a font size and into color pairs or triples for drawing.
 */
package com.solnerix.app.util

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import org.json.JSONArray
import java.io.File

/**
 * Chat room preferences, kept in observable state and persisted in SharedPreferences.
 */
object ChatPrefs {
    /**
     * These are public MutableState fields, so assigning .value directly skips persistence, and
     * the next init overwrites that change with the saved value.
     */
    val readReceipts = mutableStateOf(true)
    val wallpaper = mutableStateOf("default")        // see wallpapers list
    val wallpaperPhoto = mutableStateOf<String?>(null) // path of a custom wallpaper photo, if set
    val bubble = mutableStateOf("emerald")            // bubble accent color
    val textSize = mutableStateOf(1)                  // 0..3, see messageFontSize
    val enterToSend = mutableStateOf(false)
    val sounds = mutableStateOf(true)
    val groupNotifications = mutableStateOf(true)
    /**
     * Any string is accepted here and by setGroupAdd, with no check against a fixed set of
     * options.
     */
    val groupAdd = mutableStateOf("friends")
    /** The editable quick-reply list. */
    val quickReplies = mutableStateListOf<String>()

    /**
     * Loaded only when no quick-reply list has ever been saved. Once a list is saved, even an
     * empty one, these defaults no longer return.
     */
    val defaultQuickReplies = listOf(
        "Assalamu Alaikum 👋", "Wa Alaikum Assalam", "JazakAllah Khair 🤲",
        "InshaAllah", "Alhamdulillah", "I'll call you back soon", "On my way",
        "Please make dua for me",
    )

    /**
     * Ids not in this list fall to the else branch of wallpaperColors. "emerald", "night" and
     * "dusk" give the same colors in both themes, and wallpaperIsDark treats exactly these three
     * as dark.
     */
    val wallpapers = listOf(
        "default" to "Classic", "mint" to "Mint", "sand" to "Sand",
        "sky" to "Sky", "night" to "Night", "emerald" to "Emerald",
        "dusk" to "Dusk", "plain" to "Plain",
    )
    /**
     * bubbleColors has no "emerald" case, so emerald and any unknown id both use its else branch.
     */
    val bubbles = listOf(
        "emerald" to "Emerald", "ocean" to "Ocean", "royal" to "Royal",
        "rose" to "Rose", "gold" to "Gold",
    )

    /**
     * Null until init runs. Every write goes through a safe call, so calls made before init only
     * change the state.
     */
    private var sp: SharedPreferences? = null

    fun init(context: Context) {
        // Uses the application context, so the object never keeps a reference to the Activity that
        // was passed in.
        val prefs = context.applicationContext.getSharedPreferences("chat_prefs", Context.MODE_PRIVATE)
        sp = prefs
        readReceipts.value = prefs.getBoolean("readReceipts", true)
        wallpaper.value = prefs.getString("wallpaper", "default") ?: "default"
        wallpaperPhoto.value = prefs.getString("wallpaperPhoto", null)?.let {
            // Only keep a photo path that still exists on disk.
            if (File(it).exists()) it else null
        }
        bubble.value = prefs.getString("bubble", "emerald") ?: "emerald"
        // Not clamped on load. An out-of-range stored value is passed through, and messageFontSize
        // maps it to 17f.
        textSize.value = prefs.getInt("textSize", 1)
        enterToSend.value = prefs.getBoolean("enterToSend", false)
        sounds.value = prefs.getBoolean("sounds", true)
        groupNotifications.value = prefs.getBoolean("groupNotifications", true)
        groupAdd.value = prefs.getString("groupAdd", "friends") ?: "friends"
        // Quick replies: a JSON array if saved, otherwise the defaults.
        quickReplies.clear()
        val stored = prefs.getString("quickReplies", null)
        // A stored "[]" gives an empty list, not the defaults. If the JSON fails to parse,
        // runCatching swallows the error and keeps any entries added before the failure.
        if (stored == null) quickReplies.addAll(defaultQuickReplies)
        else runCatching {
            val array = JSONArray(stored)
            for (i in 0 until array.length()) quickReplies.add(array.getString(i))
        }
    }

    // Settings

    fun setReadReceipts(on: Boolean) {
        readReceipts.value = on
        sp?.edit()?.putBoolean("readReceipts", on)?.apply()
    }

    /**
     * Passing only an id keeps the current photo, while passing null clears it. putString with
     * null removes the "wallpaperPhoto" key.
     */
    fun setWallpaper(id: String, photo: String? = wallpaperPhoto.value) {
        wallpaper.value = id
        wallpaperPhoto.value = photo
        sp?.edit()?.putString("wallpaper", id)?.putString("wallpaperPhoto", photo)?.apply()
    }

    fun setBubble(id: String) { bubble.value = id; sp?.edit()?.putString("bubble", id)?.apply() }

    fun setTextSize(size: Int) {
        // Clamped before both the state and the stored value are set. For example, 5 becomes 3 and
        // -1 becomes 0.
        textSize.value = size.coerceIn(0, 3)
        sp?.edit()?.putInt("textSize", textSize.value)?.apply()
    }

    fun setEnterToSend(on: Boolean) {
        enterToSend.value = on
        sp?.edit()?.putBoolean("enterToSend", on)?.apply()
    }

    fun setSounds(on: Boolean) {
        sounds.value = on
        sp?.edit()?.putBoolean("sounds", on)?.apply()
    }

    fun setGroupNotifications(on: Boolean) {
        groupNotifications.value = on
        sp?.edit()?.putBoolean("groupNotifications", on)?.apply()
    }

    fun setGroupAdd(value: String) {
        groupAdd.value = value
        sp?.edit()?.putString("groupAdd", value)?.apply()
    }

    /** Save the quick-reply list (trimmed, blanks/duplicates removed, at most 30). */
    fun saveQuickReplies(list: List<String>) {
        quickReplies.clear()
        // Entries are trimmed before distinct, so whitespace variants collapse into one, while
        // case still matters. For example, [" Hi ", "Hi", "", "hi"] becomes ["Hi", "hi"], and the
        // limit of 30 then keeps only the first 30 left.
        quickReplies.addAll(list.map { it.trim() }.filter { it.isNotEmpty() }.distinct().take(30))
        // Stores the cleaned list rather than the caller's input, so the saved list matches what
        // init will load later.
        sp?.edit()?.putString("quickReplies", JSONArray(quickReplies.toList()).toString())?.apply()
    }

    /** Font size used for message text, driven by [textSize]. */
    fun messageFontSize(): Float = when (textSize.value) {
        // Only 0, 2 and 3 have their own sizes. The default 1, and any unexpected value, gives
        // 17f.
        0 -> 15f; 2 -> 19f; 3 -> 21f; else -> 17f
    }

    /** The three bubble colors for the chosen accent. */
    fun bubbleColors(dark: Boolean, id: String = bubble.value): Triple<Color, Color, Color> = when (id) {
        "ocean" -> if (dark) Triple(Color(0xFF1B4E7A), Color(0xFFF1F5F9), Color(0xFF173F63))
        else Triple(Color(0xFFD6EBFF), Color(0xFF0B2540), Color(0xFFBEDDFB))
        "royal" -> if (dark) Triple(Color(0xFF4A2F86), Color(0xFFF5F3FF), Color(0xFF3C266D))
        else Triple(Color(0xFFE6DDFF), Color(0xFF241447), Color(0xFFD6C9FB))
        "rose" -> if (dark) Triple(Color(0xFF7A2846), Color(0xFFFFF1F5), Color(0xFF63203A))
        else Triple(Color(0xFFFFDDE7), Color(0xFF4A0F23), Color(0xFFF9C7D6))
        "gold" -> if (dark) Triple(Color(0xFF6B5014), Color(0xFFFFF8E7), Color(0xFF574110))
        else Triple(Color(0xFFFFEFC7), Color(0xFF3B2A05), Color(0xFFF8E1A6))
        else -> if (dark) Triple(Color(0xFF1C5A3C), Color(0xFFF1F5F3), Color(0xFF16482F))
        else Triple(Color(0xFFD8F3E3), Color(0xFF0B2A1B), Color(0xFFC3EBD3))
    }

    /** Top + bottom gradient colors for a wallpaper. */
    fun wallpaperColors(dark: Boolean, id: String = wallpaper.value): Pair<Color, Color> = when (id) {
        "mint" -> if (dark) Color(0xFF0C1A15) to Color(0xFF10241C) else Color(0xFFE3F7EC) to Color(0xFFCDEEDC)
        "emerald" -> Color(0xFF0F5132) to Color(0xFF1B7A4D)
        "sky" -> if (dark) Color(0xFF0D1622) to Color(0xFF111E2E) else Color(0xFFE7F2FD) to Color(0xFFCFE4FA)
        "night" -> Color(0xFF0B1020) to Color(0xFF1A1440)
        "sand" -> if (dark) Color(0xFF1B1710) to Color(0xFF221C12) else Color(0xFFFBF3E2) to Color(0xFFF1E3C4)
        "dusk" -> Color(0xFF3B1F4F) to Color(0xFFB8602E)
        "plain" -> if (dark) Color(0xFF0B100E) to Color(0xFF0B100E) else Color(0xFFF4F5F4) to Color(0xFFF4F5F4)
        else -> if (dark) Color(0xFF0B100E) to Color(0xFF0F1613) else Color(0xFFEFF6F1) to Color(0xFFE6EFE9) // default = soft app green-gray
    }

    /** True when the "default" wallpaper is selected. */
    val showsMosque: Boolean get() = wallpaper.value == "default"

    /** Whether the current wallpaper is dark — lets callers pick light text/icons even when the
     * device theme itself is light (e.g. the dark "night" wallpaper in light mode). */
    fun wallpaperIsDark(dark: Boolean): Boolean = dark || wallpaper.value in setOf("night", "emerald", "dusk")
}
