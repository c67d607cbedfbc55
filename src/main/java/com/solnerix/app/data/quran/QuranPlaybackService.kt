package com.solnerix.app.data.quran

import android.app.PendingIntent
import android.content.Intent
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.solnerix.app.MainActivity

/**
 * Exposes the shared [QuranAudio] player as a Media3 session, so playback can
 * be controlled from outside the app while the in-app screen drives the same
 * player.
 */
class QuranPlaybackService : MediaSessionService() {

    private var session: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        // Reopens the app when the session's UI is tapped.
        val open = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val mediaSession = MediaSession.Builder(this, QuranAudio.player(this))
            .setId("quran")
            .setSessionActivity(open)
            .build()
        // Registering the session lets the service manage its lifecycle. Every controller is then
        // handed this same instance from onGetSession.
        addSession(mediaSession)
        session = mediaSession
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = session

    /** Stop the service when the user swipes the app away while nothing is playing. */
    override fun onTaskRemoved(rootIntent: Intent?) {
        val player = session?.player
        // A false playWhenReady means paused or stopped, so the service ends. While playback is
        // active it keeps running after the task is removed.
        if (player == null || !player.playWhenReady) stopSelf()
    }

    override fun onDestroy() {
        // Nulling the field makes later onGetSession calls return null instead of a released
        // session.
        session?.release()
        session = null
        super.onDestroy()
    }
}
