package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.data.dua.duaCategories
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.dua.component.EmojiBubble
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.salahPalette

/**
 * Shows one dua by id, or a centered "Dua not found." message when no dua has that id.
 */
@Composable
fun DuaDetailScreen(
    duaId: String,
    vm: DuaViewModel,
    onBack: () -> Unit,
) {
    // Keyed on duaId, so the list is searched again only when the id changes, not on every
    // recomposition.
    val dua = remember(duaId) { allDuas.firstOrNull { it.id == duaId } }
    val palette = salahPalette()
    var copied by remember { mutableStateOf(false) }
    var share by remember { mutableStateOf(false) }

    // Returns before any header code runs, because everything below reads fields of a non-null
    // dua.
    if (dua == null) {
        Box(Modifier.fillMaxSize().background(palette.bg), contentAlignment = Alignment.Center) {
            Text("Dua not found.", color = palette.text)
        }
        return
    }

    // A dua whose primaryCategory matches no category falls back to "misc". first throws if "misc"
    // is also absent, so duaCategories must contain it.
    val category = duaCategories.firstOrNull { it.id == dua.primaryCategory }
        ?: duaCategories.first { it.id == "misc" }

    // Scrolls vertically, so content taller than the screen stays reachable.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
    ) {
        // Radius 0 and a fully transparent border make the header a flat, borderless bar.
        SalahCard(
            radius = 0.dp, padding = 14.dp, bgColor = palette.headerBg,
            borderColor = palette.headerBg.copy(alpha = 0f)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(
                    onClick = onBack,
                    modifier = Modifier.size(36.dp).clip(CircleShape).background(Color.White.copy(.18f))
                ) {
                    Icon(Icons.Filled.ArrowBack, "Back", tint = Color.White)
                }
                Spacer(Modifier.width(12.dp))
                EmojiBubble(emoji = category.icon, tint = Color.White, size = 36)
                Spacer(Modifier.width(10.dp))
                // weight(1f) gives the titles the leftover width, so the bookmark and share
                // buttons stay at the end. A long title is cut to one line with an ellipsis.
                Column(modifier = Modifier.weight(1f)) {
                    Text(dua.title, fontWeight = FontWeight.Bold, fontSize = 16.sp, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text(dua.titleBn, color = Color.White.copy(.82f), fontSize = 12.sp)
                }
                IconButton(onClick = { vm.toggleFavorite(dua.id) }) {
                    Icon(if (vm.isFavorite(dua.id)) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder, null, tint = Color.White)
                }
                // The share button only sets the share flag.
                IconButton(onClick = { share = true }) {
                    Icon(Icons.Filled.Share, null, tint = Color.White)
                }
            }
        }
    }

}
