/*
 * Renders one pill-shaped chip of the activity tab row. The chip reads its value and label from
 * items at the given index and compares the value with the shared tab state to pick its colours. A
 * click stores the value in that state through ActivityTabSelect, and each chip that reads the
 * state recomposes.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

internal class ActivityTabItem(
    private val items: List<Pair<String, String>>,
    private val colors: SetColors,
    private val tab: MutableState<String>
) {
                @Composable
                operator fun invoke(
                    lazyRow: LazyItemScope,
                    index: Int
                ) {
                    // Each pair is (value, label): value is what tab holds, label is the shown
                    // text; index must lie within items.
                    val (value, label) = items[index]
                    // Reading tab.value here subscribes this chip to the state, so a change of tab
                    // recomposes it with the new colours.
                    val selected = tab.value == value
                    Text(
                        text = label,
                        color = if (selected) Color.White else colors.text,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier
                            .clip(RoundedCornerShape(18.dp))
                            .background(if (selected) colors.accent else colors.card)
                            .border(1.dp, if (selected) colors.accent else colors.line, RoundedCornerShape(18.dp))
                            .clickable(onClick = remember(value) {
                                ActivityTabSelect(
                                    value,
                                    tab
                                )
                            })
                            .padding(horizontal = 14.dp, vertical = 8.dp)
                    )
                }
            }
