package com.solnerix.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.firebase.FirebaseAuthResult
import com.solnerix.app.data.session.ActivityEntry
import com.solnerix.app.data.session.ActivityLogStore
import com.solnerix.app.data.session.ConversationFlag
import com.solnerix.app.util.NotificationActionEntryPoint
import dagger.hilt.android.EntryPointAccessors
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.SelectedReelsHolder
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.time.Duration
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The phone's keystore, which the JVM host lacks: keys kept in memory under the platform's provider name. */
class TestKeyStore : KeyStoreSpi() {
    /**
     * The password is ignored; an alias never stored gives null.
     */
    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
    /**
     * A later key under the same alias replaces the earlier one; the password and certificate
     * chain are dropped.
     */
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
    /**
     * Membership in the shared map, so an alias made by TestKeyGenerator shows here in any
     * TestKeyStore instance.
     */
    override fun engineContainsAlias(alias: String) = alias in keys
    override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
    /**
     * Aliases come in HashMap order, with no sorting.
     */
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
    override fun engineSize() = keys.size
    /**
     * Only keys are ever stored, so every known alias counts as a key entry.
     */
    override fun engineIsKeyEntry(alias: String) = alias in keys
    /**
     * Nothing is read from the stream: the entries live only in the companion map for as long as
     * the JVM runs, until removeKeystore clears it.
     */
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    /**
     * No certificates or creation dates are kept, so these lookups give null for every alias.
     */
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCreationDate(alias: String): Date? = null
    /**
     * Keys given as raw bytes and certificate entries are refused with an exception rather than
     * stored.
     */
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
    /**
     * No certificate entries can exist, so this is false for every alias.
     */
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineGetCertificateAlias(cert: Certificate): String? = null
    /**
     * Nothing is written out; the map is the only storage.
     */
    override fun engineStore(stream: OutputStream?, password: CharArray?) {}

    /**
     * One map for the whole JVM, shared by every TestKeyStore instance and TestKeyGenerator;
     * removeKeystore empties it between tests.
     */
    companion object { val keys = HashMap<String, Key>() }
}

/**
 * The AES key generator served under the "AndroidKeyStore" name: it makes a plain software AES key
 * and files it in TestKeyStore.keys under the alias named by the spec it was initialised with.
 */
class TestKeyGenerator : KeyGeneratorSpi() {
    /**
     * Set only by the spec-based init; the other inits leave it as it was.
     */
    private var alias = ""
    /**
     * Random-source and key-size inits are ignored: the key is always 256 bits.
     */
    override fun engineInit(random: SecureRandom?) {}
    override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
        // Read by reflection, so this works with any spec class that has a public getKeystoreAlias
        // method; a spec without it throws NoSuchMethodException, and a non-String result throws
        // ClassCastException.
        alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
    }
    override fun engineInit(keysize: Int, random: SecureRandom?) {}
    /**
     * Security.addProvider appends at the lowest priority, so getInstance("AES") resolves to the
     * JDK's own AES generator ahead of this one and does not loop back here. For example, a spec
     * with alias "k" leaves a fresh 256-bit key at keys["k"].
     */
    override fun engineGenerateKey(): SecretKey =
        KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also { TestKeyStore.keys[alias] = it }
}

// The account jobs as a user does them in the running app: login help and appeals, register into an
// existing account, session restore and device checks, switching, logging out, deleting, and the
// account settings pages.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountTest {
    /**
     * An empty rule starts no activity: each test launches the app itself, and the rule works on
     * whatever composition that launch shows.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val db = FirebaseFirestore.getInstance()

    /**
     * Null until the app has set its navigation controller.
     */
    private fun route() = AppNavigator.controller?.currentDestination?.route
    /**
     * AppRun's click needs a node that both shows the text and takes a click; it scrolls to it
     * first and waits for idle afterwards.
     */
    private fun click(text: String) = rule.click(text)
    /**
     * onNode fails when no editable node matches the label, or when more than one does;
     * performTextInput adds to any text already there.
     */
    private fun type(label: String, value: String) = rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(value)

    /** A phone as the host lacks it: a keystore, so saved logins can be kept (SecureVault), and a network with internet. */
    private fun keystoreAndNetwork() {
        // Using the platform's provider name makes KeyStore.getInstance("AndroidKeyStore") and
        // KeyGenerator.getInstance("AES", "AndroidKeyStore") resolve to the classes above.
        Security.addProvider(object : Provider("AndroidKeyStore", "1", "test keystore") {
            init {
                // JCA builds these services by reflection from the class name, so both classes
                // need public no-argument constructors.
                put("KeyStore.AndroidKeyStore", TestKeyStore::class.java.name)
                put("KeyGenerator.AES", TestKeyGenerator::class.java.name)
            }
        })
        val network = app.getSystemService(ConnectivityManager::class.java)!!
        // Replaces the capabilities of the current active network with a set holding INTERNET, so
        // the app's connectivity checks see a connected phone.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    /**
     * Runs after every test, including those that never added the provider; removing a provider
     * that is not installed does nothing.
     */
    @After
    fun removeKeystore() {
        Security.removeProvider("AndroidKeyStore")
        // The map outlives the test instance, so without this the next test would start with the
        // previous test's keys.
        TestKeyStore.keys.clear()
    }

    /** Signs in and keeps the login on this phone, as the login screen does. */
    private fun signInSaved(first: String) = signIn(first).also {
        // The password matches the one signIn registers the account with.
        app.accountSettings.storeLogin(it.username, "secret12")
        app.accountSettings.rememberCurrentAccount()
    }

    @Test
    fun loginHelpExplainsHowToLogIn() {
        launchApp().use {
            rule.waitFor("Trouble logging in?")
            click("Trouble logging in?")
            rule.onNodeWithText("Passwords are case-sensitive: check Caps Lock.").assertExists()
        }
    }

    @Test
    fun aSuspendedUserAppealsFromTheLoginScreen() {
        // nanoTime makes the handle unique to this run, so the query below finds exactly one
        // appeal; single() fails on none or several.
        val handle = "@ban${System.nanoTime()}"
        launchApp().use {
            rule.waitFor("Log in")
            // Replacement, not input, so the handle is all the field holds.
            rule.onNode(hasSetTextAction() and hasText("Username, mobile number or email")).performTextReplacement(handle)
            click("Account suspended? Appeal")
            rule.waitFor("Appeal your suspension")
            type("Your message", "I did not post spam, $handle.")
            click("Send appeal")
            rule.waitFor("✅ Appeal sent")
            click("Done")
        }
        // Queried after the scenario is closed, by the message text, which carries the unique
        // handle.
        val appeal = runBlocking { db.collection("appeals").whereEqualTo("message", "I did not post spam, $handle.").get().await() }.documents.single()
        // Comparing pairs reports both fields in one failure message.
        assertEquals("ban" to handle, appeal.getString("kind") to appeal.getString("username"))
    }

    @Test
    fun registeringWithAKnownContactLogsIntoThatAccount() {
        val contact = "hana${System.nanoTime()}@example.com"
        val hana = signIn("Hana", contact)
        // Both the app's session and FirebaseAuth are cleared, so the launch starts signed out.
        app.userSession.logout(); FirebaseAuth.getInstance().signOut()
        launchApp().use {
            rule.waitFor("Create new account"); click("Create new account")
            type("First name", "Hana"); type("Last name", "Noor"); click("Continue")
            type("Day", "1"); type("Month", "1"); type("Year", "2000"); click("Continue")
            click("Female"); click("Continue")
            // The same contact signIn used above, which leads register to offer the existing
            // account instead of a new one.
            type("Mobile number or email", contact); click("Continue")
            type("Password", "secret12"); click("Continue")
            rule.waitFor("Welcome back?")
            // signIn registers every account with the surname "Noor", hence this name.
            click("Hana Noor")
            rule.waitForRoute("main")
            // A matching uid shows the existing account was entered, not a new one made.
            assertEquals(hana.uid, app.userSession.currentUser.value?.uid)
        }
    }

    @Test
    fun aLapsedSessionIsRestoredAndADeviceSignedOutElsewhereLandsOnLogin() {
        keystoreAndNetwork()
        val user = signInSaved("Dina")
        // Only Firebase is signed out; the saved login stays, and the launch must sign back in to
        // the same uid with no input.
        FirebaseAuth.getInstance().signOut()
        launchApp().use {
            rule.waitUntil(10_000) { FirebaseAuth.getInstance().currentUser?.uid == user.uid }
            assertEquals("main", route())
        }
        // Another phone of the account signs this one out.
        runBlocking { app.accountSettings.signOutDevice(app.accountSettings.devices().single().id) }
        launchApp().use {
            rule.waitForRoute("login")
            assertNull(app.userSession.currentUser.value)
        }
    }

    @Test
    fun switchingToASavedAccountNeedsNoPassword() {
        keystoreAndNetwork()
        val sara = signInSaved("Sara")
        // Amal is signed in last, so she is current and Sara is the one switched to.
        signInSaved("Amal")
        launchApp("open_route" to "settings_page/accounts").use {
            rule.waitFor("Sara Noor")
            click("Sara Noor")
            // The switch holds its overlay for a moment: the phone's clock runs on.
            repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
            rule.waitForRoute("main")
            assertEquals(sara.uid, app.userSession.currentUser.value?.uid)
            // Both the app's session and Firebase must now hold Sara, with no password typed.
            assertEquals(sara.uid, FirebaseAuth.getInstance().currentUser?.uid)
        }
    }

    @Test
    fun logOutEndsTheSession() {
        signIn()
        launchApp("open_route" to "settings").use {
            rule.waitFor("Log out")
            click("Log out")
            // The first click opens a confirmation showing "Log out" again; the last match is
            // taken as that confirm button.
            rule.onAllNodes(hasText("Log out")).onLast().performClick()
            rule.waitForRoute("login")
            assertNull(app.userSession.currentUser.value)
            assertNull(FirebaseAuth.getInstance().currentUser)
        }
    }

    @Test
    fun deleteAccountRemovesItsProfile() {
        val user = signIn()
        launchApp("open_route" to "settings").use {
            rule.waitFor("Delete this account")
            click("Delete this account")
            // Confirms the deletion in the dialog the previous click opened.
            click("Delete")
            rule.waitForRoute("login")
        }
        // Read after the scenario is closed: the profile document must no longer exist.
        assertFalse(runBlocking { db.collection("users").document(user.uid).get().await() }.exists())
    }

    @Test
    fun aNameChangeIsCheckedThenLockedFor40Days() {
        val user = signIn()
        launchApp("open_route" to "settings_page/account").use {
            rule.waitFor("Name"); click("Name")
            // A one-letter name must be refused before the valid one is saved.
            rule.onNode(hasSetTextAction() and hasText("First name")).performTextReplacement("A")
            click("Save")
            rule.waitFor("First name is too short.")
            rule.onNode(hasSetTextAction() and hasText("First name")).performTextReplacement("Amina")
            click("Save")
            rule.waitFor("Amina Noor · can change in 40 days")
        }
        // The saved first name, read from Firestore itself.
        assertEquals("Amina", runBlocking { db.collection("users").document(user.uid).get().await() }.getString("firstName"))
    }

    @Test
    fun aWrongCurrentPasswordIsRefused() {
        val user = signIn()
        launchApp("open_route" to "settings_page/password").use {
            rule.waitFor("Current password")
            // The two new passwords match, so the refusal can come only from the wrong current
            // password.
            type("Current password", "wrong123"); type("New password", "newsecret1"); type("New password again", "newsecret1")
            click("Change password")
            rule.waitFor("Current password is wrong.")
        }
        FirebaseAuth.getInstance().signOut()
        // Logging in with the old password still works, so the password was not changed.
        assertTrue(runBlocking { app.userRepository.login(user.username, "secret12") } is FirebaseAuthResult.Success)
    }

    @Test
    fun privateAccountAndStoryAudienceAreSaved() {
        val user = signIn()
        launchApp("open_route" to "settings_page/privacy").use {
            rule.waitFor("Private account"); click("Private account")
            rule.waitFor("Your account is now private")
            click("Only me")
            // Waits on the session value, as the saved setting may show in the session only after
            // the click.
            rule.waitUntil(10_000) { app.userSession.currentUser.value?.storyAudience == "only_me" }
        }
        val doc = runBlocking { db.collection("users").document(user.uid).get().await() }
        // Both settings are checked on the stored profile document.
        assertEquals(true to "only_me", doc.getBoolean("privateAccount") to doc.getString("storyAudience"))
    }

    @Test
    fun anotherDeviceIsSignedOutFromTheDevicesPage() {
        val user = signIn()
        val other = db.collection("users").document(user.uid).collection("devices").document("tablet")
        // The Task is not awaited; waitFor below holds until the seeded device shows on the page.
        other.set(mapOf("model" to "Galaxy Tab", "system" to "Android 14", "lastActive" to 1L))
        launchApp("open_route" to "settings_page/devices").use {
            rule.waitFor("Galaxy Tab")
            click("Log out")
            // As with logout, the last "Log out" match is taken as the confirm button.
            rule.onAllNodes(hasText("Log out")).onLast().performClick()
            rule.waitFor("That device will be logged out")
        }
        // The other device's document must be marked signedOut.
        assertEquals(true, runBlocking { other.get().await() }.getBoolean("signedOut"))
    }

    @Test
    fun aWatchedReelOpensFromTheActivityLog() {
        val user = signIn()
        db.collection("reels").document("act1").set(mapOf("ownerUsername" to "hafiz", "videoUrl" to "https://x/v.mp4", "caption" to "Surah Mulk"))
        // A local log entry that points at the reel document seeded above through the shared id
        // "act1".
        ActivityLogStore(app).add(ActivityEntry("watched", "act1", "https://x/v.mp4", "hafiz", "Surah Mulk", 1L))
        launchApp("open_route" to "settings_page/activity").use {
            rule.waitFor("Surah Mulk")
            click("Surah Mulk")
            rule.waitForRoute("reel_viewer")
            // Opening the entry hands the viewer exactly that reel.
            assertEquals(listOf("act1"), SelectedReelsHolder.reels.map { it.id })
        }
    }

    @Test
    fun unblockingLiftsTheChatBlock() {
        val user = signIn()
        // The conversation store is reached through the Hilt entry point on the Application, since
        // the test class itself is not injected.
        val chats = EntryPointAccessors.fromApplication(app, NotificationActionEntryPoint::class.java).conversationStore()
        runBlocking {
            chats.sendMessage("spammer", user.username, "Cheap followers here")
            // A conversation from "spammer" exists and is flagged BLOCKED from this user's side,
            // so the blocked page lists it.
            chats.setFlag(user.username, "spammer", ConversationFlag.BLOCKED, true)
        }
        launchApp("open_route" to "settings_page/blocked").use {
            rule.waitFor("@spammer")
            click("Unblock")
            // Waits until no node shows the handle.
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("@spammer")).fetchSemanticsNodes().isEmpty() }
        }
        // The account's block list is empty afterwards.
        assertEquals(emptyList<String>(), runBlocking { app.accountSettings.blockedUsernames() })
    }

    @Test
    fun aVerificationRequestCarriesThePickedIdPhoto() {
        val user = signIn()
        launchApp("open_route" to "settings_page/verification").use { scenario ->
            rule.waitFor("Send request")
            click("Creator — you make Islamic content")
            type("Full name", "Amal Noor"); type("About you", "I teach Quran recitation online.")
            // Tapping starts an activity for a result, which Robolectric records rather than
            // launches.
            click("Add a photo of an ID or official document")
            // The picker answers with the photo the user picked.
            val photo = File(app.cacheDir, "id.jpg").apply {
                // A real 40×30 JPEG file, so the app receives a readable image.
                outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
            scenario.onActivity { activity: Activity ->
                val shadow = shadowOf(activity)
                // Takes the recorded picker intent and sends RESULT_OK with the file's Uri back to
                // the activity, as a picker would.
                shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            }
            rule.waitFor("Document added")
            click("Send request")
            rule.waitUntil(10_000) {
                // A blocking Firestore query inside the wait loop: true once the request document
                // exists.
                runBlocking { db.collection("verification_requests").whereEqualTo("uid", user.uid).get().await() }.documents.isNotEmpty()
            }
        }
        val request = runBlocking { db.collection("verification_requests").whereEqualTo("uid", user.uid).get().await() }.documents.single()
        // The photo is kept in a separate verification_docs document with the request's id, and
        // must hold a non-blank image.
        assertTrue(runBlocking { db.collection("verification_docs").document(request.id).get().await() }.getString("image")!!.isNotBlank())
    }

    @Test
    fun aWarningIsAppealedFromItsNotice() {
        val user = signIn()
        launchApp().use {
            rule.waitForRoute("main")
            // Written only after the main screen shows, so the warning notice must appear in the
            // app already running.
            db.collection("moderation").document(user.uid)
                .set(mapOf("warnings" to listOf(mapOf("id" to "w1", "reason" to "Rude comments"))))
            rule.waitFor("Warning 1 of 3")
            click("Appeal")
            rule.waitFor("Appeal a warning")
            type("Your message", "Those comments were quotes, not insults.")
            click("Send appeal")
            rule.waitFor("✅ Appeal sent")
            click("Done")
        }
        // Exactly one appeal for this uid.
        val appeal = runBlocking { db.collection("appeals").whereEqualTo("uid", user.uid).get().await() }.documents.single()
        assertEquals("warning" to user.username, appeal.getString("kind") to appeal.getString("username"))
    }
}
