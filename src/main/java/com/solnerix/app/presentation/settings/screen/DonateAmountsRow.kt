/*
 * Adds one tappable chip per preset rupee amount to a lazy row. Tapping a chip writes that amount
 * into the shared amount state. The chip whose text equals the current state is drawn with the
 * accent fill and border, and the others use card colors.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solnerix.app.i18n.Text

internal class DonateAmountsRow(
    private val colors: SetColors,
    private val amount: MutableState<String>
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
    override fun invoke(LazyRow: androidx.compose.foundation.lazy.LazyListScope) {
        // Presets are strings so they compare directly with the typed amount, and typing "101" by
        // hand also highlights that chip.
        val items = listOf("51", "101", "251", "501", "1001")
        LazyRow.items(items.size) { index ->
            val amt = items[index]
            // Equality is exact text, so "0101" highlights nothing.
            val active = amount.value == amt
            Text(
                text = "₹$amt",
                color = if (active) Color.White else colors.text,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (active) colors.accent else colors.card)
                    .border(
                        1.dp,
                        if (active) colors.accent else colors.line,
                        RoundedCornerShape(14.dp)
                    )
                    .clickable { amount.value = amt }
                    .padding(horizontal = 18.dp, vertical = 12.dp)
            )
        }
    }
}
