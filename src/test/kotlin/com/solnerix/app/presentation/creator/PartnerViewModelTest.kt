/*
 * Each test sets fields on the view model and reads problem(step), which returns the first failing
 * check's message for that step, or null when the step is complete. The tests fix each fault in
 * turn, so every assertion also shows the order the checks run in. Step 1 covers identity and step
 * 2 covers payout details.
 */
package com.solnerix.app.presentation.creator

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.creator.PartnerBank
import com.solnerix.app.data.creator.PartnerKyc
import com.solnerix.app.data.session.UserSession
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The Partner application's step checks: identity (age, ID number, PAN in India, address,
// phone, ID photos) and payout details (matching account numbers, IFSC or SWIFT, UPI).
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PartnerViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit builds a new test instance for each test, so every test starts with a fresh view model
     * and empty photos.
     */
    private val vm = PartnerViewModel(UserSession(context))

    /**
     * Sets a birth date in 1990, which is old enough for the age check in any current year.
     */
    private fun adult() {
        vm.dobDay = "01"; vm.dobMonth = "01"; vm.dobYear = "1990"
    }

    @Test
    fun identityStep() {
        vm.kyc = PartnerKyc(fullName = "Amal Haq", country = "IN", idType = "aadhaar", idNumber = "1234 5678 9012",
            taxId = "ABCDE1234F", address = "12 Market Road", city = "Kochi", postalCode = "682001", phone = "9876543210")
        // With a complete kyc but no date of birth, the date check comes first.
        assertEquals("Enter your date of birth", vm.problem(1))
        // A birth year ten years before the current one makes the applicant 10, below the minimum
        // of 18.
        vm.dobDay = "01"; vm.dobMonth = "01"; vm.dobYear = (Calendar.getInstance().get(Calendar.YEAR) - 10).toString()
        assertEquals("Partners must be at least 18 years old", vm.problem(1))
        adult()
        // An ID number of only five digits is rejected for this ID type.
        vm.kyc = vm.kyc.copy(idNumber = "12345")
        assertEquals("Check your ID number", vm.problem(1))
        // With country IN, an empty taxId is rejected; the next check only runs once the PAN is
        // set again.
        vm.kyc = vm.kyc.copy(idNumber = "1234 5678 9012", taxId = "")
        assertEquals("Enter your PAN (needed for tax in India)", vm.problem(1))
        vm.kyc = vm.kyc.copy(taxId = "ABCDE1234F")
        assertEquals("Add a photo of the front of your ID", vm.problem(1))
        // Photos are keyed by name in a mutable map; idFront, idBack and selfie are the keys the
        // checks look for.
        vm.photos["idFront"] = Uri.parse("content://id/front")
        // An Aadhaar card needs its back too; a passport does not.
        assertEquals("Add a photo of the back of your ID", vm.problem(1))
        // Switching the ID type to passport also needs a passport-style number; after that, the
        // missing back photo is no longer asked for and only the selfie is.
        vm.kyc = vm.kyc.copy(idType = "passport", idNumber = "K1234567")
        assertEquals("Add a selfie holding your ID", vm.problem(1))
        vm.photos["selfie"] = Uri.parse("content://id/selfie")
        assertNull(vm.problem(1))
    }

    @Test
    fun payoutStep() {
        vm.kyc = PartnerKyc(country = "IN")
        vm.bank = PartnerBank(holderName = "Amal Haq", bankName = "SBI", accountNumber = "12345678", ifsc = "SBIN0001234")
        // The confirmation differs from the account number by one digit, so step 2 reports a
        // mismatch.
        vm.accountConfirm = "12345679"
        assertEquals("The account numbers don't match", vm.problem(2))
        // The confirmation with a space matches 12345678, so spaces are ignored when the numbers
        // are compared.
        vm.accountConfirm = "1234 5678"
        assertNull(vm.problem(2))
        // An IFSC of eight characters fails the 11-character rule even though its prefix looks
        // valid.
        vm.bank = vm.bank.copy(ifsc = "SBIN1234")
        assertEquals("Check the IFSC code (11 characters, like SBIN0001234)", vm.problem(2))
        // Outside India the bank code is a SWIFT / BIC.
        vm.kyc = PartnerKyc(country = "AE")
        assertEquals("Check the SWIFT / BIC code", vm.problem(2))
        vm.bank = vm.bank.copy(swift = "EBILAEAD")
        assertNull(vm.problem(2))
        // With method upi, only the UPI ID is checked; a value with no @ part is rejected.
        vm.bank = PartnerBank(method = "upi", holderName = "Amal Haq", upiId = "amal")
        assertEquals("Check your UPI ID (like name@okaxis)", vm.problem(2))
        vm.bank = vm.bank.copy(upiId = "amal@okaxis")
        assertNull(vm.problem(2))
    }
}
