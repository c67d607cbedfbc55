/*
 * Renders the body of a report sheet: a bold heading, an anonymity note, then one tappable row for
 * each of six fixed reasons. Tapping a row passes that reason's exact text to viewModel.report and
 * then writes false to the shared showReport state. Because that state is passed in, the caller
 * that owns it sees the change. The palette supplies every text and icon colour.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.profile.screen.ProfilePalette
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel

internal class ReportSheetContent(
    private val palette: ProfilePalette, private val viewModel: UserProfileViewModel,
    private val showReport: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        Column(Modifier.padding(bottom = 28.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("Why are you reporting this account?", Modifier.padding(horizontal = 20.dp, vertical = 6.dp), palette.text, 17.sp, fontWeight = FontWeight.Bold)
            Text("Your report is anonymous.", Modifier.padding(horizontal = 20.dp), palette.subtext, 12.sp)
            Spacer(Modifier.height(8.dp))
            // These literal strings are both the row labels and the values sent to report, and the
            // list order sets the display order.
            listOf("Spam or scam", "Pretending to be someone else", "Hate speech or harassment", "Inappropriate content", "Spreading false religious information", "Something else").forEach { r ->
                // Tapping a reason submits the report and closes the sheet
                Row(Modifier.fillMaxWidth().clickable(onClick = { viewModel.report(r); showReport.value = false }).padding(horizontal = 20.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    // weight(1f) lets the label fill the free width of the row, which pushes the
                    // chevron to the trailing edge.
                    Text(r, Modifier.weight(1f), palette.text, 15.sp)
                    Icon(Icons.Filled.ChevronRight, null, tint = palette.subtext)
                }
            }
        }
    }
}
