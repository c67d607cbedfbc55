/*
 * Returns a RuleChain whose outer TestWatcher registers ComponentActivity with Robolectric's
 * package manager, under a MAIN/LAUNCHER intent filter, and then runs the given compose rule
 * inside it. Because the watcher is the outer rule, its starting() runs before the compose rule
 * launches its host activity.
 */
package com.solnerix.app

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.Shadows.shadowOf

/** The compose rule's host activity is not in the app's manifest; it is registered before the rule starts it. */
fun withComposeHost(compose: ComposeContentTestRule): RuleChain = RuleChain.outerRule(object : TestWatcher() {
    // addActivityIfNotPresent leaves an activity that is already registered as it is.
    override fun starting(description: Description) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val activity = ComponentName(context, ComponentActivity::class.java)
        shadowOf(context.packageManager).addActivityIfNotPresent(activity)
        shadowOf(context.packageManager).addIntentFilterForActivity(
            activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) },
        )
    }
}).around(compose)
