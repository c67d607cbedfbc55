/*
 * Renders the Tajweed course screen: a progress bar, the articulation-points list, a bulk-complete
 * button, then one expandable card per rule. A rule counts as learned when vm.learnedIds holds
 * "tajweed_<index>". At most one card is expanded at a time, and it is tracked by its index. The
 * expanded card hands the shared speaker, toast and view model to TajweedRuleDetail.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.Speaker

// ── Tajweed ──────────────────────────────────────────────────────────────

@Composable
private fun TajweedScreen(vm: LearnViewModel) {
    // Index of the expanded rule, or null when all are collapsed; rememberSaveable keeps it across
    // recreation.
    var open by rememberSaveable { mutableStateOf<Int?>(null) }
    // Empty until the flow emits, so every card first renders as not learned.
    val learned by vm.learnedIds.collectAsState(initial = emptySet())
    val colors = learnColors()
    val voice = rememberSpeaker()
    val toast = remember { mutableStateOf("") }
    LearnScaffold("Tajweed") {
        LazyColumn(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)) {
            // Counts learned ids with the tajweed_ prefix against the rule total; for example, 3
            // learned out of 12 rules passes 3 and 12.
            item { CourseStatsBar(learned.count { it.startsWith("tajweed_") }, ArabicCurriculum.TAJWEED_RULES.size, 0, colors) }
            item {
                SectionCard(Icons.Filled.School, "The 14 Mahaarij (articulation points)", colors) {
                    ArabicCurriculum.TAJWEED_MAHARIJ.forEach {
                        Text("\u2022 ${it.letter} \u2014 ${it.place}", fontSize = 13.sp,
                            color = colors.textDim, lineHeight = 19.sp, modifier = Modifier.padding(vertical = 2.dp))
                    }
                }
            }
            item {
                Spacer(Modifier.height(6.dp))
                Row(modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp), horizontalArrangement = Arrangement.End) {
                    // completeAll gets the id prefix, the rule count and 10 XP per rule, and its
                    // returned String becomes the toast. The label shows size * 10, so 12 rules
                    // reads +120 XP.
                    Button(onClick = { toast.value = vm.completeAll("tajweed_", ArabicCurriculum.TAJWEED_RULES.size, 10, "Tajweed") },
                        shape = RoundedCornerShape(12.dp)) { Text("Mark All Rules Complete (+${ArabicCurriculum.TAJWEED_RULES.size * 10} XP)") }
                }
            }
            // Items are built by index, so that index serves as both the learned id suffix and the
            // open key.
            items(ArabicCurriculum.TAJWEED_RULES.size) { index ->
                val r = ArabicCurriculum.TAJWEED_RULES[index]
                val isLearned = learned.contains("tajweed_$index")
                // Clicking the open card sets open to null, and clicking another card replaces it.
                LearnCard(colors, onClick = { open = if (open == index) null else index }) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The check icon and its spacer appear only for learned rules, which
                        // shifts the name right.
                        if (isLearned) {
                            Icon(
                                Icons.Filled.CheckCircle,
                                contentDescription = null,
                                tint = colors.accent,
                                modifier = Modifier.size(18.dp),
                            )
                            Spacer(Modifier.width(6.dp))
                        }
                        // Weight gives the name the remaining width, which pushes the Arabic title
                        // to the row's end.
                        Text(r.name, modifier = Modifier.weight(1f), color = colors.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        ArabicText(r.arabic, fontSize = 18.sp, color = colors.gold)
                    }
                    // Expanded details of the open rule
                    AnimatedVisibility(visible = open == index) {
                        // Gets the same index used for the learned id and the open key, plus the
                        // shared toast state.
                        TajweedRuleDetail(r, colors, voice, isLearned, vm, index, toast)
                    }
                }
            }
        }
    }
}
