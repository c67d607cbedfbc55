/*
 * Handles the donate tap by building a UPI pay link from the payee id and the current amount. It
 * opens the link through a system chooser. A blank payee id or a failed launch ends in a toast
 * instead.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel

internal class PayWithUpi(
    private val vm: SettingsViewModel,
    private val context: android.content.Context,
    private val amount: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Payee UPI id; while blank, donations stay closed
        val upi = ""
        if (upi.isBlank()) {
            vm.showToast("Donations will open soon, in shaa Allah")
            return
        }
        val pa = android.net.Uri.encode(upi)
        val pn = android.net.Uri.encode("SolneRix")
        // A blank amount is sent as 0, matching the DonatePayLabel caption, and the amount is
        // inserted without URI encoding.
        val am = if (amount.value.isBlank()) "0" else amount.value
        val tn = android.net.Uri.encode("Donation to SolneRix")
        val uri = android.net.Uri.parse("upi://pay?pa=$pa&pn=$pn&am=$am&cu=INR&tn=$tn")
        // Any exception from launching is reported as a missing UPI app.
        try {
            context.startActivity(
                android.content.Intent.createChooser(
                    android.content.Intent(
                        android.content.Intent.ACTION_VIEW,
                        uri
                    ), "Pay with"
                )
            )
        } catch (e: Exception) {
            vm.showToast("No UPI app found on this phone")
        }
    }
}
