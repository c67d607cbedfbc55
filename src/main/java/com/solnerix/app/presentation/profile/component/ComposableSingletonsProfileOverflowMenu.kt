/*
 * Holds nine fixed composable lambdas for a profile overflow menu. Odd lambdas from lambda_1 to
 * lambda_7 draw 14 sp labels, and even lambdas from lambda_2 to lambda_8 draw the matching
 * Material icons tinted deenGreen. Both run in the order Settings, Privacy, Dark Mode, Language.
 * lambda_9 is the only one that reads changing state: it shows the current language's native name
 * in smaller 12 sp gray text. Each lambda is a stored val in an object, so one instance is shared
 * by every use instead of being rebuilt.
 */
package com.solnerix.app.presentation.profile.component

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.i18n.Lang
import com.solnerix.app.i18n.Text

object `ComposableSingletons$ProfileOverflowMenuKt` {
    /**
     * The labels use the Text imported from the app's i18n package, not the Material one, so how
     * they render depends on that function.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Text("Settings", fontSize = 14.sp)
    }

    /**
     * A null content description marks the icon as decorative to accessibility services, and the
     * same holds for the other three icons.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(Icons.Filled.Settings, null, Modifier.padding(0.dp), tint = deenGreen)
    }

    internal val lambda_3: @Composable () -> Unit = {
        Text("Privacy", fontSize = 14.sp)
    }

    internal val lambda_4: @Composable () -> Unit = {
        Icon(Icons.Filled.PrivacyTip, null, tint = deenGreen)
    }

    internal val lambda_5: @Composable () -> Unit = {
        Text("Dark Mode", fontSize = 14.sp)
    }

    internal val lambda_6: @Composable () -> Unit = {
        Icon(Icons.Filled.DarkMode, null, tint = deenGreen)
    }

    internal val lambda_7: @Composable () -> Unit = {
        Text("Language", fontSize = 14.sp)
    }

    internal val lambda_8: @Composable () -> Unit = {
        Icon(Icons.Filled.Language, null, tint = deenGreen)
    }

    // Native name of the currently selected language, drawn with the plain Material text
    internal val lambda_9: @Composable () -> Unit = {
        androidx.compose.material3.Text(Lang.current.native, color = Color.Gray, fontSize = 12.sp)
    }
}
