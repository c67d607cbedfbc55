/*
 * Holds a creator's partner application as Compose state, and validates and sends it. refresh
 * loads the program settings, application status and dashboard data for the signed-in registered
 * user. It then prefills the form, either from the latest application or, on a first application,
 * from the user's profile. problem checks one form step at a time, and submit runs steps 1 and 2
 * through it before sending. submit builds a yyyy-MM-dd birth date and passes the form, newly
 * picked photos and kept documents to PartnerProgram.submit. A successful send sets sent and calls
 * refresh again.
 */
package com.solnerix.app.presentation.creator

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.creator.Eligibility
import com.solnerix.app.data.creator.PartnerBank
import com.solnerix.app.data.creator.PartnerKyc
import com.solnerix.app.data.creator.PartnerProgram
import com.solnerix.app.data.creator.PartnerSettings
import com.solnerix.app.data.creator.PartnerStatus
import com.solnerix.app.data.session.CreatorDashboard
import com.solnerix.app.data.session.CreatorData
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.domain.ranking.ViewerRegion
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The Partner application. Holds the KYC + payout form, gates on eligibility,
 * and runs the step validation.
 */
class PartnerViewModel @Inject constructor(
    private val userSession: UserSession,
) : ViewModel() {

    /**
     * Default settings stay in place until refresh replaces them, so step 1 checks against the
     * default minAge until then.
     */
    var settings by mutableStateOf(PartnerSettings()); private set
    var status by mutableStateOf<PartnerStatus?>(null); private set
    var data by mutableStateOf<CreatorData?>(null); private set
    /**
     * Starts true, and refresh clears it both when there is no registered user and when its
     * coroutine finishes.
     */
    var loading by mutableStateOf(true); private set

    /** The form: KYC, payout, and freshly-picked photos. */
    var kyc by mutableStateOf(PartnerKyc())
    var bank by mutableStateOf(PartnerBank())
    var accountConfirm by mutableStateOf("")
    /**
     * Keys are document names such as "idFront", "idBack" and "selfie". A key present either here
     * or in keptDocs satisfies the photo checks in problem.
     */
    val photos = mutableStateMapOf<String, Uri>()

    /** Date of birth is captured as three numeric segments, not free text. */
    var dobDay by mutableStateOf("")
    var dobMonth by mutableStateOf("")
    var dobYear by mutableStateOf("")

    var sending by mutableStateOf(false); private set
    var sent by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null)

    init { refresh() }

    /**
     * Computed again on every read from the current data and settings, and null until the
     * dashboard data has loaded.
     */
    val eligibility: Eligibility? get() = data?.let { PartnerProgram.eligibility(it, settings) }

    /** Docs a creator already lodged, so a re-submission keeps them without
     *  needing a fresh pick of every document. */
    val keptDocs: Map<String, String> get() = status?.application?.docs ?: emptyMap()

    fun refresh() {
        // For a user who is not a RegisteredUser nothing is loaded, and the form keeps whatever it
        // already held.
        val me = userSession.currentUser.value as? RegisteredUser ?: run { loading = false; return }
        viewModelScope.launch {
            loading = true
            settings = PartnerProgram.settings()
            status = PartnerProgram.status(me.uid)
            // A failed dashboard load becomes null data, so eligibility reads null instead of
            // refresh failing.
            data = runCatching { CreatorDashboard.load(me) }.getOrNull()

            // Prefill from the latest application, so the creator fixes the
            // flagged field instead of retyping everything.
            val app = status?.application
            if (app != null) {
                kyc = app.kyc; bank = app.bank
                accountConfirm = app.bank.accountNumber
                // Expects year, month and day joined by hyphens, the format submit writes. For
                // example, "1995-07-04" gives year 1995, month 07 and day 04, and any other shape
                // leaves the segments unchanged.
                val parts = app.kyc.dob.split("-")
                if (parts.size == 3) { dobYear = parts[0]; dobMonth = parts[1]; dobDay = parts[2] }
            } else {
                // First application: seed the About-you and Payout panels from
                // what we already know, so they aren't blank on arrival.
                // Only DOB segments that look usable are copied over.
                val contact = me.mobileOrEmail
                val name = "${me.firstName} ${me.lastName}".trim()
                // A contact containing '@' fills email and leaves phone empty; any other contact
                // fills phone.
                kyc = PartnerKyc(
                    fullName = name,
                    // Falls back to India when no viewer region is known.
                    country = ViewerRegion.country.ifBlank { "IN" },
                    phone = if ('@' in contact) "" else contact,
                    email = if ('@' in contact) contact else "",
                )
                bank = PartnerBank(holderName = name)
                // The year is copied only when it has four characters. Month and day are padded to
                // two digits, so "7" becomes "07".
                if (me.dobYear.length == 4) dobYear = me.dobYear
                if (me.dobMonth.isNotBlank()) dobMonth = me.dobMonth.padStart(2, '0')
                if (me.dobDay.isNotBlank()) dobDay = me.dobDay.padStart(2, '0')
            }
            loading = false
        }
    }

    /**
     * Decides whether step 1 asks for a PAN tax ID and whether step 2 checks an IFSC or a SWIFT
     * code.
     */
    val india: Boolean get() = kyc.country == "IN"

    /** Validate one 1-indexed step. Returns the problem to show, or null. */
    fun problem(step: Int): String? {
        when (step) {
            1 -> {
                val y = dobYear.toIntOrNull(); val m = dobMonth.toIntOrNull(); val d = dobDay.toIntOrNull()
                val age = if (y != null && m != null && d != null) {
                    val cal = Calendar.getInstance()
                    // Subtracts one from the year difference when this year's birthday has not
                    // come yet. With today in month 3 and a birth month of 5, age is the year
                    // difference minus 1.
                    cal.get(Calendar.YEAR) - y - if (
                        (cal.get(Calendar.MONTH) + 1 < m) || (cal.get(Calendar.MONTH) + 1 == m && cal.get(Calendar.DAY_OF_MONTH) < d)) 1 else 0
                } else null
                val idOk = when (kyc.idType) {
                    "passport" -> kyc.idNumber.trim().matches(Regex("[A-Za-z0-9]{6,12}"))
                    "pan" -> kyc.idNumber.trim().uppercase().matches(Regex("[A-Z]{5}[0-9]{4}[A-Z]"))
                    "aadhaar" -> kyc.idNumber.filter { it.isDigit() }.length == 12
                    else -> kyc.idNumber.trim().length >= 5
                }
                // Checks run top to bottom and only the first failing message is returned. A day
                // up to 31 is accepted for any month.
                return when {
                    kyc.fullName.trim().length < 3 -> "Enter your full name exactly as on your ID"
                    y == null || m == null || m !in 1..12 || d == null || d !in 1..31 || y < 1900 ->
                        "Enter your date of birth"
                    age == null || age < settings.minAge -> "Partners must be at least ${settings.minAge} years old"
                    !idOk -> "Check your ID number"
                    india && !kyc.taxId.trim().uppercase().matches(Regex("[A-Z]{5}[0-9]{4}[A-Z]")) ->
                        "Enter your PAN (needed for tax in India)"
                    kyc.address.trim().length < 5 || kyc.city.isBlank() || kyc.postalCode.trim().length < 3 ->
                        "Enter your full address"
                    kyc.phone.filter { it.isDigit() }.length < 8 -> "Enter your phone number"
                    photos["idFront"] == null && keptDocs["idFront"] == null -> "Add a photo of the front of your ID"
                    // Only these four ID types need a back photo, so passport and pan need just
                    // the front.
                    kyc.idType in setOf("aadhaar", "voter", "driving", "national") &&
                        photos["idBack"] == null && keptDocs["idBack"] == null -> "Add a photo of the back of your ID"
                    photos["selfie"] == null && keptDocs["selfie"] == null -> "Add a selfie holding your ID"
                    else -> null
                }
            }
            2 -> {
                if (bank.holderName.trim().length < 3) return "Enter the account holder's name"
                return if (bank.method == "upi") {
                    // Needs 2 to 256 word characters, dots or hyphens, then '@' and 2 to 64
                    // letters. "name@okaxis" passes.
                    if (bank.upiId.trim().matches(Regex("[\\w.\\-]{2,256}@[a-zA-Z]{2,64}"))) null
                    else "Check your UPI ID (like name@okaxis)"
                } else when {
                    bank.bankName.isBlank() -> "Enter the bank name"
                    // Whitespace is ignored here and in the match check below, so "1234 5678"
                    // counts as 8 digits.
                    bank.accountNumber.filterNot { it.isWhitespace() }.length !in 6..34 -> "Check the account number"
                    bank.accountNumber.filterNot { it.isWhitespace() } != accountConfirm.filterNot { it.isWhitespace() } ->
                        "The account numbers don't match"
                    // Four letters, a zero, then six letters or digits, as in SBIN0001234.
                    india && !bank.ifsc.trim().uppercase().matches(Regex("[A-Z]{4}0[A-Z0-9]{6}")) ->
                        "Check the IFSC code (11 characters, like SBIN0001234)"
                    // Accepts 8 characters, or 11 when the optional 3-character branch suffix is
                    // present.
                    !india && !bank.swift.trim().uppercase().matches(Regex("[A-Z0-9]{8}([A-Z0-9]{3})?")) ->
                        "Check the SWIFT / BIC code"
                    else -> null
                }
            }
            else -> return null
        }
    }

    fun submit(context: Context) {
        // Ignores repeat calls while a send is in flight.
        if (sending) return
        // Step 2 is checked only when step 1 has no problem, and the first message found is shown.
        error = (1..2).firstNotNullOfOrNull { problem(it) }
        if (error != null) return
        sending = true
        viewModelScope.launch {
            // toInt cannot throw here, because step 1 has already parsed all three segments.
            // Locale.ROOT keeps the digits ASCII whatever the device locale.
            val dob = "%04d-%02d-%02d".format(Locale.ROOT, dobYear.toInt(), dobMonth.toInt(), dobDay.toInt())
            // The returned string becomes the shown error, and null is taken as success.
            error = PartnerProgram.submit(
                context,
                kyc.copy(dob = dob),
                bank,
                photos.toMap(),
                keptDocs,
                eligibility,
            )
            sending = false
            // Reloading the status makes keptDocs and the prefill reflect the application just
            // sent.
            if (error == null) { sent = true; refresh() }
        }
    }
}
