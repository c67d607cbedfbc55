/*
 * Draws the private-room panel of the recitation home screen. It has a room-code field with a Join
 * button, then host settings for player count, entry fee and passage, and a Create Room button at
 * the end. Every value is read from and written to state holders the caller passes in. Action
 * objects built from the view model and those states handle joining, picking, randomizing and
 * creating. Join and Create stay disabled while vm.busy is true.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

@Composable
internal fun RoomContent(
    vm: RecitationHomeViewModel,
    codeState: androidx.compose.runtime.MutableState<String>,
    sizeState: androidx.compose.runtime.MutableIntState,
    entryState: androidx.compose.runtime.MutableIntState,
    passageState: androidx.compose.runtime.MutableState<Triple<Int, Int, Int>>,
) {
    Label("🔒 PRIVATE ROOM", Cyan)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Typed input keeps only letters and digits, is uppercased and is cut to six characters,
        // so "ab-12 cd9" becomes "AB12CD".
        Box(
            Modifier.weight(1f).height(50.dp).clip(RoundedCornerShape(14.dp))
                .background(androidx.compose.ui.graphics.Color(0x66000000))
                .border(1.dp, Cyan.copy(.5f), RoundedCornerShape(14.dp))
                .padding(horizontal = 14.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The placeholder sits in the same Box as the field, under it, and shows only while
            // the code is empty.
            if (codeState.value.isEmpty()) Text(
                "R·····", color = androidx.compose.ui.graphics.Color.White.copy(.3f),
                fontSize = 17.sp, fontWeight = FontWeight.Bold, letterSpacing = 3.sp,
            )
            // one field holds the whole room code
            androidx.compose.foundation.text.BasicTextField(
                value = codeState.value,
                onValueChange = { v -> codeState.value = v.filter { it.isLetterOrDigit() }.uppercase().take(6) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                cursorBrush = androidx.compose.ui.graphics.SolidColor(Cyan),
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = Cyan, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 6.sp,
                ),
                keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                    capitalization = androidx.compose.ui.text.input.KeyboardCapitalization.Characters,
                ),
            )
        }
        Spacer(Modifier.width(10.dp))
        // Input is capped at six characters, so a length of six means a full code. That length
        // alone sets the colors, while clicking also needs vm not busy.
        Box(
            Modifier.height(50.dp).clip(RoundedCornerShape(14.dp))
                .background(if (codeState.value.length == 6) Mint else androidx.compose.ui.graphics.Color(0x22FFFFFF))
                .clickable(enabled = codeState.value.length == 6 && !vm.busy, onClick = RecitationJoinAction(vm, codeState))
                .padding(horizontal = 18.dp),
            contentAlignment = Alignment.Center,
        ) { Text("JOIN", color = if (codeState.value.length == 6) androidx.compose.ui.graphics.Color(0xFF00301A) else androidx.compose.ui.graphics.Color.White.copy(.5f), fontWeight = FontWeight.Black) }
    }

    Text("Or host one for your friends:", color = Ink, fontSize = 12.sp)
    // The sizes offered are 2, 4 and 8, and the current one is highlighted from sizeState.
    Chips(listOf(2, 4, 8), sizeState.intValue, PlayerCountLabel, onPick = RecitationSizeSetter(sizeState))
    // Entry 0 shows "Free ⚡" and any other amount shows "⚡" and the number, such as "⚡50".
    // CoinAffordable(vm) decides which chips can be picked.
    Chips(listOf(0, 50, 100, 250), entryState.intValue, { if (it == 0) "Free ⚡" else "⚡$it" }, enabled = CoinAffordable(vm), onPick = EntrySetter(entryState))
    // The prize note appears only for a paid entry, which is any entry above 0.
    if (entryState.intValue > 0) Text(
        "Prize pool = entry × players. 2: winner takes all · 4: 70/30 · 8: 50/30/20.",
        color = Gold, fontSize = 11.sp,
    )

    Row(verticalAlignment = Alignment.CenterVertically) {
        // The triple holds the surah, first ayah and last ayah in that order, so (1, 1, 7) shows
        // "Surah 1, ayat 1–7".
        val (s, f, t) = passageState.value
        Text("Passage: Surah $s, ayat $f–$t", modifier = Modifier.weight(1f), color = Ink, fontSize = 12.sp)
        Text(
            "🎲 Change", color = Cyan, fontSize = 12.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.clickable(onClick = RandomPassageAction(vm, passageState)),
        )
    }

    // The current size, passage and entry states are all handed to the create action.
    Btn("CREATE ROOM", Modifier.fillMaxWidth(), enabled = !vm.busy, onClick = CreateRecitation(vm, sizeState, passageState, entryState))
}
