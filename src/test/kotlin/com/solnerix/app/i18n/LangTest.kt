/*
 * Writes a translation pack as JSON under filesDir/i18n/packs and checks how Lang uses it. choose
 * succeeds only when the pack file exists and sets rtl for the Arabic pack. tr translates whole
 * strings or fills numbered holes. The @After hook switches back to English so Lang's global
 * language does not carry into the next test.
 */
package com.solnerix.app.i18n

import com.solnerix.app.withComposeHost
import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LangTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    /**
     * A pack is a version string plus an items map from English source text to translation, where
     * {0}, {1} mark holes.
     */
    private fun install(code: String, items: String) {
        val file = File(context.filesDir, "i18n/packs/$code.json")
        file.parentFile!!.mkdirs()
        file.writeText("""{"version":"1","items":$items}""")
    }

    @After
    fun english() {
        Lang.choose(context, "en")
    }

    @Test
    fun anInstalledLanguageTranslatesTextAndSetsItsDirection() {
        Lang.init(context)
        install("ar", """{"Settings":"الإعدادات","Page {0} of {1}":"صفحة {0} من {1}","{0} and {1}":"{1} و {0}"}""")
        assertTrue(Lang.choose(context, "ar"))
        assertTrue(Lang.rtl)
        compose.setContent { Text("Settings") }
        compose.onNodeWithText("الإعدادات").assertExists()
        // Holes are filled from the text, in the order the translation places them.
        assertEquals("صفحة 3 من 10", Lang.tr("Page 3 of 10"))
        // The translation lists {1} before {0}, so b, captured for {1}, comes first in the result.
        assertEquals("b و a", Lang.tr("a and b"))
        // Unknown text, and a hole that would capture nothing, stay English.
        assertEquals("Profile", Lang.tr("Profile"))
        assertEquals("Page  of 10", Lang.tr("Page  of 10"))

        assertTrue(Lang.choose(context, "en"))
        assertFalse(Lang.rtl)
        assertEquals("Settings", Lang.tr("Settings"))
    }

    @Test
    fun aLanguageWithoutItsPackIsNotChosen() {
        Lang.init(context)
        // No fr pack file was written, so choose returns false and code stays en.
        assertFalse(Lang.choose(context, "fr"))
        assertEquals("en", Lang.code)
    }
}
