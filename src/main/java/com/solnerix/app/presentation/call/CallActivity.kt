package com.solnerix.app.presentation.call

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import com.solnerix.app.core.theme.SolneRixTheme
import com.solnerix.app.data.call.CallManager

/**
 * The in-app call surface (ringing + active): shown over the lock screen,
 * proximity wake lock during audio calls, back = minimize except while ringing,
 * mic/camera permission requests before placing or answering a call.
 */
class CallActivity : ComponentActivity() {

    // Latest delivered intent as (action, callId); cleared once handled.
    private val pending = mutableStateOf<Pair<String, String>?>(null)
    private var proximity: PowerManager.WakeLock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showOverLockScreen()
        request(intent)
        setContent {
            SolneRixTheme { CallHost() }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        request(intent)
    }

    private fun request(intent: Intent?) {
        // With no action the intent is treated as SHOW. A missing call id becomes "", which never
        // triggers a restore.
        pending.value = (intent?.action ?: ACTION_SHOW) to intent?.getStringExtra(EXTRA_CALL_ID).orEmpty()
    }

    override fun onResume() {
        super.onResume()
        CallManager.screenVisible.value = true
    }

    override fun onPause() {
        super.onPause()
        CallManager.screenVisible.value = false
    }

    override fun onDestroy() {
        // Release before teardown so the lock does not outlive the screen.
        setProximity(false)
        super.onDestroy()
    }

    private fun showOverLockScreen() {
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
            )
        }
        // Applies on every API level and keeps the screen on while this activity is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun setProximity(on: Boolean) {
        val power = getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return
        if (on) {
            // The lock is created once and only if the device supports this level. Otherwise
            // proximity stays null and both branches do nothing.
            if (proximity == null && power.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                proximity = power.newWakeLock(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    "solnerix:call",
                )
            }
            // Acquire only when not already held, so a single release frees it. The timeout (4 ×
            // 60 × 60 × 1000 = 14,400,000 ms, four hours) bounds the hold if release is never
            // reached. Failures are swallowed.
            proximity?.takeIf { !it.isHeld }?.let { runCatching { it.acquire(4 * 60 * 60 * 1000L) } }
        } else {
            // Release only a held lock, since releasing an unheld wake lock throws.
            proximity?.takeIf { it.isHeld }?.let { runCatching { it.release() } }
        }
    }

    private fun granted(p: String) =
        ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED

    @Composable
    private fun CallHost() {
        val phase by CallManager.phase
        val video by CallManager.video
        val speaker by CallManager.speakerOn
        // Whether a call has been active while this screen was up; only then
        // does an idle phase mean the call ended.
        var sawActive by remember { mutableStateOf(CallManager.active) }
        // true while a call the process no longer knows is being restored
        var restoring by remember { mutableStateOf(false) }

        // Action to continue with once the permission request returns.
        var afterGrant by remember { mutableStateOf<String?>(null) }
        val permissions = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { result ->
            val micOk = result[Manifest.permission.RECORD_AUDIO] ?: granted(Manifest.permission.RECORD_AUDIO)
            val camOk = result[Manifest.permission.CAMERA] ?: granted(Manifest.permission.CAMERA)
            val action = afterGrant
            // Cleared before any early return, so a later result never reuses this action.
            afterGrant = null
            if (!micOk) {
                // No mic: the call can't go ahead.
                CallManager.cancelBeforeStart("Allow the microphone to make and answer calls")
                return@rememberLauncherForActivityResult
            }
            // A video call without the camera goes ahead as audio with the camera off.
            if (CallManager.video.value && !camOk) CallManager.camOn.value = false
            when (action) {
                ACTION_OUTGOING -> CallManager.placeCall(this)
                ACTION_ANSWER -> CallManager.answer(this)
            }
        }

        fun withPermissions(forAction: String, then: () -> Unit) {
            val missing = mutableListOf(Manifest.permission.RECORD_AUDIO)
            if (CallManager.video.value) missing += Manifest.permission.CAMERA
            // BLUETOOTH_CONNECT is asked for alongside, but never blocks the call on its own.
            if (Build.VERSION.SDK_INT >= 31) missing += Manifest.permission.BLUETOOTH_CONNECT
            val toAsk = missing.filter { !granted(it) }
            // If only BLUETOOTH_CONNECT is missing, the call proceeds without a prompt.
            if (toAsk.any { it != Manifest.permission.BLUETOOTH_CONNECT }) {
                afterGrant = forAction
                permissions.launch(toAsk.toTypedArray())
            } else {
                then()
            }
        }

        suspend fun joinCall(action: String, callId: String) {
            when (action) {
                // Placing only while still OUTGOING means an OUTGOING request does nothing once
                // the phase has moved on.
                ACTION_OUTGOING -> if (CallManager.phase.value == CallManager.Phase.OUTGOING) {
                    withPermissions(ACTION_OUTGOING) { CallManager.placeCall(this) }
                }

                ACTION_ANSWER -> {
                    // Restore first, so a call the process forgot can still reach INCOMING and be
                    // answered.
                    if (!CallManager.active && callId.isNotBlank()) {
                        restoring = true
                        CallManager.restore(this, callId)
                        restoring = false
                    }
                    if (CallManager.phase.value == CallManager.Phase.INCOMING) {
                        withPermissions(ACTION_ANSWER) { CallManager.answer(this) }
                    }
                }

                else -> if (!CallManager.active && callId.isNotBlank()) {
                    // Any other action just shows the call; restore it only if the process forgot it.
                    restoring = true
                    CallManager.restore(this, callId)
                    restoring = false
                }
            }
            // If there is no call to show, get off the lock screen.
            if (!CallManager.active && !restoring && CallManager.phase.value == CallManager.Phase.IDLE) {
                finish()
            }
        }

        // handle each delivered intent once, then clear it (only after the work: clearing changes
        // this effect's key, which would cancel a restore still waiting for its answer)
        val request = pending.value
        LaunchedEffect(request) {
            val (action, callId) = request ?: return@LaunchedEffect
            joinCall(action, callId)
            pending.value = null
        }

        // close exactly when THIS screen's call ends; a phase we never saw live is not an ending
        LaunchedEffect(phase) {
            if (CallManager.active) sawActive = true
            // An IDLE phase closes the screen only after a call was seen active here.
            if (phase == CallManager.Phase.IDLE && sawActive && !restoring) finish()
        }

        // proximity: blank the screen at the ear during an audio call on the earpiece
        LaunchedEffect(phase, video, speaker) {
            // Off for video or speaker calls and outside a call, so the screen stays lit then.
            setProximity(!video && !speaker && CallManager.inCall)
        }

        BackHandler {
            // outgoing/active/ended: just minimize
            if (CallManager.phase.value != CallManager.Phase.INCOMING) finish()
        }

        CallScreen(
            onAnswer = { withPermissions(ACTION_ANSWER) { CallManager.answer(this) } },
            onMinimize = ::finish,
        )
    }

    companion object {
        const val ACTION_SHOW = "com.solnerix.app.call.SHOW"
        const val ACTION_OUTGOING = "com.solnerix.app.call.OUTGOING"
        const val ACTION_ANSWER = "com.solnerix.app.call.ANSWER"
        const val EXTRA_CALL_ID = "callId"
    }
}
