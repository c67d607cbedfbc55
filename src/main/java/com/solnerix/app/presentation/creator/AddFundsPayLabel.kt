/*
 * Draws the pay button's content: a small white spinner while the view model is busy, otherwise a
 * lock icon and a bold label with the total due.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solnerix.app.i18n.Text

@Composable
internal fun RowScope.AddFundsPayLabel(
    vm: AdsViewModel,
    base: Double,
    gst: Double,
    currency: MutableState<String>,
) {
    if (vm.busy) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
    } else {
        Icon(Icons.Filled.Lock, null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(8.dp))
        // Total is base plus GST, grouped, with two decimals in the default locale, e.g. base 1000
        // and gst 180 give "1,180.00" after the cur prefix of the selected currency.
        Text(
            "Pay ${cur(getAddFundsCurrency(currency))}${"%,.2f".format(base + gst)} securely",
            fontWeight = FontWeight.Bold,
        )
    }
}
