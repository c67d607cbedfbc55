package com.solnerix.app

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.solnerix.app.data.call.CallManager
import com.solnerix.app.data.content.ContentOverrides
import com.solnerix.app.data.dua.DuaAlarms
import com.solnerix.app.data.dua.DuaStore
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.iman.ImanPoints
import com.solnerix.app.data.salah.PrayerAlarms
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.session.AccountSettingsRepository
import com.solnerix.app.data.session.Blocks
import com.solnerix.app.data.session.UsageTracker
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.data.session.Wellbeing
import com.solnerix.app.domain.ranking.ViewerRegion
import com.solnerix.app.i18n.Lang
import com.solnerix.app.presentation.games.livequiz.CustomQuiz
import com.solnerix.app.util.Affinity
import com.solnerix.app.util.ChatPrefs
import com.solnerix.app.util.CrashLog
import com.solnerix.app.util.DevicePerformance
import com.solnerix.app.util.SoundPlayer
import com.solnerix.app.util.VideoCache
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@HiltAndroidApp
class SolneRixApp : Hilt_SolneRixApp(), ImageLoaderFactory {

    /**
     * Hilt injects these fields during super.onCreate(), so they must not be read before that
     * call.
     */
    @Inject lateinit var userSession: UserSession
    @Inject lateinit var userRepository: FirebaseUserRepository
    @Inject lateinit var accountSettings: AccountSettingsRepository
    @Inject lateinit var soundPlayer: SoundPlayer
    @Inject lateinit var salahStore: SalahStore
    @Inject lateinit var duaStore: DuaStore

    // Scope for work launched when the app comes to the foreground.
    private val foregroundScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreate() {
        super.onCreate()
        // Crash logger first, so init-time failures are captured too.
        CrashLog.install(this)
        ViewerRegion.init(this)
        Lang.init(this)
        ChatPrefs.init(this)
        Affinity.init(this)
        ImanPoints.init(this)
        UsageTracker.init(this)
        Wellbeing.init(this)
        ContentOverrides.init(this)
        CustomQuiz.init(this)
        DevicePerformance.init(this)
        VideoCache.prepare(this)
        CallManager.watchIncoming(this)
        Blocks.watch()
        PrayerAlarms.reschedule(this, salahStore) // re-arm prayer alarms
        DuaAlarms.reschedule(this, duaStore)      // re-arm dua alarms
        // Preload the UI sounds so they play without first-use lag.
        soundPlayer.preload(this, listOf(
            R.raw.sendtone, R.raw.outnotification, R.raw.insidenotification
        ))
        // ProcessLifecycleOwner reports the whole process, so switching between activities does
        // not count as going to the background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                userSession.appWentForeground(userRepository)
                // With a signed-in user, make sure the auth session is restored.
                if (userSession.currentUser.value != null) {
                    // The SupervisorJob keeps one failed launch from cancelling the scope, and
                    // runCatching drops any failure, so a failed restore leaves the app running
                    // and is retried on the next foreground.
                    foregroundScope.launch { runCatching { accountSettings.ensureSignedIn() } }
                }
            }
            override fun onStop(owner: LifecycleOwner) {
                userSession.appWentBackground(userRepository)
            }
        })
    }

    // Coil loader with memory and disk caches sized by device class.
    override fun newImageLoader(): ImageLoader {
        // This is read once, when Coil first builds the loader, so it depends on
        // DevicePerformance.init having already run in onCreate.
        val lowEnd = DevicePerformance.isLowEnd()
        return ImageLoader.Builder(this)
            .memoryCache { MemoryCache.Builder(this).maxSizePercent(if (lowEnd) 0.15 else 0.25).build() }
            .diskCache {
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    // Lite devices keep media caches small to save storage + IO.
                    .maxSizeBytes(if (lowEnd) 80L * 1024 * 1024 else 250L * 1024 * 1024)
                    .build()
            }
            .crossfade(!lowEnd)          // skip the crossfade transition on lite devices
            .allowRgb565(lowEnd)         // RGB_565 = half the memory
            .respectCacheHeaders(false)  // ignore HTTP cache headers
            .build()
    }
}
