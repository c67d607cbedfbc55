package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

/**
 * One achievement: emoji badge, title, detail, progress bar and either a
 * claimed check mark or the progress count.
 */
@Composable
private fun AchievementRow(achievement: Achievement, claimed: Boolean) {
    // The gold border marks an earned achievement.
    Row(
        modifier = qPanel(
            Modifier.fillMaxWidth(), RoundedCornerShape(16.dp),
            if (achievement.earned) qGold.copy(alpha = 0.6f) else Color(0x22FFFFFF),
        ).padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(46.dp).clip(CircleShape)
                .background(if (achievement.earned) qGold.copy(alpha = 0.25f) else Color(0x14FFFFFF)),
            contentAlignment = Alignment.Center,
        ) {
            // The emoji is dimmed to 0.4 alpha until earned.
            Text(achievement.emoji, fontSize = 22.sp, modifier = Modifier.alpha(if (achievement.earned) 1f else 0.4f))
        }
        Spacer(Modifier.width(12.dp))
        // Weight takes the width left over, so the count text at the end keeps its natural width.
        Column(Modifier.weight(1f)) {
            Text(achievement.title, color = qInk, fontWeight = FontWeight.Bold, fontSize = 15.sp)
            Text(achievement.detail, color = qDim, fontSize = 12.sp)
            Spacer(Modifier.height(4.dp))
            Box(Modifier.fillMaxWidth().height(5.dp).clip(CircleShape).background(Color(0x22FFFFFF))) {
                // toFloat avoids integer division, which would leave the bar empty until the goal
                // is reached. Progress 3 of goal 10 fills 0.3 of the track.
                Box(Modifier.fillMaxWidth(achievement.progress.toFloat() / achievement.goal).fillMaxHeight()
                    .clip(CircleShape).background(if (achievement.earned) qGold else Color(0xFF7FDBFF)))
            }
        }
        Spacer(Modifier.width(10.dp))
        // The check mark depends on claimed, not earned, so an earned but unclaimed achievement
        // still shows its count, such as 10/10.
        Text(
            if (claimed) "\u2713" else "${achievement.progress}/${achievement.goal}",
            color = if (claimed) qRight else qDim, fontWeight = FontWeight.Bold, fontSize = 13.sp,
        )
    }
}
