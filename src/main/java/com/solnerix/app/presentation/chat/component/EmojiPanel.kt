/*
 * Renders a fixed-height emoji picker: a row of category icons picks which emoji list fills the
 * scrolling grid below, and tapping an emoji passes its string to onEmoji. The category lists are
 * built once from space-separated strings. The chosen category is kept as an index in remembered
 * local state, which both the icon row and the grid read.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

/**
 * A separate short reaction list exposed at top level; the panel below never reads it.
 */
val QuickReactions = listOf("❤️", "👍", "😂", "😮", "😢", "🤲")

/**
 * Order matters because categories are chosen by index; the panel starts at index 1, the second
 * entry, so reordering these entries changes the default tab.
 */
private val EmojiCategories = listOf(
    EmojiCategory("🕌", "🤲 🕌 🕋 📿 🌙 ☪️ ⭐ 🌟 ✨ 📖 🕯️ 🌴 🐪 🍯 🫖 ☕ 🥙 🍲 🤍 💚 🙏 🌸 🌺 🌼".emojiList()),
    EmojiCategory("😀", "😀 😃 😄 😁 😆 😅 😂 🤣 😊 😇 🙂 🙃 😉 😌 😍 🥰 😘 😗 😙 😚 😋 😛 😝 😜 🤪 🤨 🧐 🤓 😎 🥳 😏 😒 😞 😔 😟 😕 🙁 😣 😖 😫 😩 🥺 😢 😭 😤 😠 😡 🤯 😳 🥵 🥶 😱 😨 😰 😥 😓 🤗 🤔 🤭 🤫 🤥 😶 😐 😑 😬 🙄 😯 😦 😧 😮 😲 🥱 😴 🤤 😪 😵 🤐 🥴 🤢 🤮 🤧 😷 🤒 🤕".emojiList()),
    EmojiCategory("👍", "👍 👎 👌 🤌 🤏 ✌️ 🤞 🤟 🤘 🤙 👈 👉 👆 👇 ☝️ ✋ 🤚 🖐️ 🖖 👋 🤝 👏 🙌 👐 🤲 🙏 ✍️ 💪 🦾 🧠 👀 👁️ 👂 👃 👶 🧒 👦 👧 🧑 👨 👩 🧔 👴 👵 🧕 👳 🧑‍🎓 🧑‍🏫".emojiList()),
    EmojiCategory("❤️", "❤️ 🧡 💛 💚 💙 💜 🖤 🤍 🤎 💔 ❣️ 💕 💞 💓 💗 💖 💘 💝 💟 ✅ ☑️ ✔️ ❌ ⭕ 💯 🔥 ⚡ 💥 💫 🎉 🎊 🎁 🏆 🥇 📌 📍 🔔 💡 📷 🎤 🎧 📞 ⏰ 📅".emojiList()),
    EmojiCategory("🌿", "🌿 🍀 🌱 🌳 🌲 🌵 🌾 🌷 🌹 🥀 🌻 🌞 🌝 🌛 🌜 🌚 🌍 🌈 ☀️ ⛅ 🌧️ ⛈️ ❄️ 🌊 🐱 🐶 🐦 🕊️ 🦋 🐝 🐞 🐎 🐑 🐄 🍎 🍊 🍋 🍉 🍇 🍓 🍒 🍑 🥭 🍍 🥥 🍞 🧀 🍗 🍕 🍔 🍟 🍰 🎂 🍫 🍬".emojiList()),
)

private fun String.emojiList(): List<String> =
    split(" ").filter { it.isNotBlank() }

/**
 * Fixed-height emoji panel with a category icon row and a scrolling grid.
 */
@Composable
fun EmojiPanel(onEmoji: (String) -> Unit, modifier: Modifier = Modifier) {
    val palette = LocalChatPalette.current
    // Must stay within 0 until EmojiCategories.size, or the lookup in the grid throws. Plain
    // remember keeps it only while the panel stays in composition.
    var selectedCategory by remember { mutableIntStateOf(1) }   // Smileys first

    Column(
        modifier
            .fillMaxWidth()
            .height(290.dp)
            .background(palette.surface)
    ) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // Each icon writes its own index on tap, and the matching icon gets a translucent
            // accent background.
            EmojiCategories.forEachIndexed { i, category ->
                Box(
                    Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(if (i == selectedCategory) palette.accent.copy(alpha = 0.16f) else palette.surface)
                        .clickable { selectedCategory = i },
                    contentAlignment = Alignment.Center,
                ) { Text(category.icon, fontSize = 20.sp) }
            }
        }

        // Adaptive cells fit as many 44dp columns as the width allows; for example, 360dp minus
        // 12dp of padding leaves 348dp, giving 7 columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(44.dp),
            modifier = Modifier.fillMaxSize().padding(horizontal = 6.dp),
            contentPadding = PaddingValues(bottom = 8.dp),
        ) {
            // The grid content reads selectedCategory, so tapping a category icon swaps the whole
            // item list.
            val emojis = EmojiCategories[selectedCategory].emojis
            items(emojis) { emoji ->
                Text(
                    emoji,
                    modifier = Modifier.clickable { onEmoji(emoji) },
                )
            }
        }
    }
}
