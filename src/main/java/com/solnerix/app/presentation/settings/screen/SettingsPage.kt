package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel
import com.solnerix.app.util.PushCheck

/** A settings page: back arrow and title over a scrolling column, with the view model's toast on top. */
@Composable
fun Page(title: String, onBack: () -> Unit, vm: SettingsViewModel, content: @Composable ColumnScope.() -> Unit) {
    val c = colors()
    Box(Modifier.fillMaxSize().background(c.bg)) {
        Column(Modifier.fillMaxSize()) {
            Row(
                Modifier.fillMaxWidth().background(c.card).statusBarsPadding().padding(horizontal = 4.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = c.text) }
                Text(title, color = c.text, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            }
            Column(
                Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).navigationBarsPadding()
                    .padding(bottom = 24.dp),
                content = content,
            )
        }
        vm.toast?.let {
            Text(
                it,
                Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 28.dp)
                    .clip(RoundedCornerShape(50)).background(Color(0xE6222A26)).padding(horizontal = 18.dp, vertical = 10.dp),
                color = Color.White, fontSize = 13.sp,
            )
        }
    }
}

/** The "Test now" check: a test push through the server for the signed-in user. */
internal object TestNotify {
    suspend fun send(vm: SettingsViewModel): String = PushCheck.sendTest(vm.user?.username.orEmpty())
}

