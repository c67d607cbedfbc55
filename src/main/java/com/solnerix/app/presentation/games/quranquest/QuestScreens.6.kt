package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

// Shop panel that lists cosmetics by group, with equip and buy actions.
@Composable
private fun ShopPanel(model: QuranQuestViewModel, onMessage: (String) -> Unit) {
    val store = model.store
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Coins buy looks only — never answers or knowledge.", color = qDim, fontSize = 12.sp)
        listOf(
            "Robes" to Cosmetics.robes,
            "Titles" to Cosmetics.titles,
            "Trail effects" to Cosmetics.effects,
        ).forEach { (group, items) ->
            Text(group, color = qGold, fontSize = 14.sp, fontWeight = FontWeight.Black)
            items.forEach { item ->
                val owned = store.owns(item.id)
                // An item counts as equipped when its id matches any of the three slots, not only
                // the slot for its own group.
                val equipped = item.id == store.robe || item.id == store.title || item.id == store.effect
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .qPanel(RoundedCornerShape(14.dp), if (equipped) qGold else Color(0x22FFFFFF))
                        .padding(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A colour of 0 means the item has no swatch, so the circle falls back to the
                    // same faint fill as unequipped rows.
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(if (item.color != 0) Color(item.color) else Color(0x22FFFFFF))
                            .border(1.dp, Color(0x55FFFFFF), CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Titles always get a tag icon, drawn over whatever fill the circle has.
                        if (item.kind == "title") Text("🏷️", fontSize = 16.sp)
                        // An effect without a colour shows a dash, so the empty circle still reads
                        // as a choice.
                        if (item.kind == "effect" && item.color == 0) Text("—", color = qDim)
                    }
                    Spacer(Modifier.width(10.dp))
                    // The weight makes the name take the spare width, which pushes the action to
                    // the row's end.
                    Text(item.name, modifier = Modifier.weight(1f), color = qInk, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    // Order matters: equipped is checked before owned, so an equipped item shows a
                    // label instead of an Equip button, and only unowned items reach the price
                    // button.
                    when {
                        equipped -> Text(
                            "Equipped",
                            color = qRight,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        owned -> Text(
                            "Equip",
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .border(1.dp, qGold, RoundedCornerShape(10.dp))
                                .clickable { model.equip(item) }
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            color = qGold,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        else -> Text(
                            "🪙 ${item.price}",
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (store.coins >= item.price) qGold else Color(0xFF5A5040))
                                .clickable {
                                    // The price button stays tappable when coins are short; the
                                    // dimmer colour is only a hint. The message shown follows what
                                    // buy returns, not the coin check above.
                                    val bought = model.buy(item)
                                    onMessage(
                                        if (bought) "${item.name} unlocked!"
                                        else "Not enough coins yet — finish quests to earn more."
                                    )
                                }
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            color = Color(0xFF3E2A00),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Black,
                        )
                    }
                }
            }
        }
    }
}
