package com.solnerix.app.data.quran

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * The one Qur'an recitation player of the app. [QuranPlaybackService] exposes it as a media
 * session; [surah] and [ayah] tell the screens what is playing (0 when nothing is).
 */
object QuranAudio {
    var surah by mutableIntStateOf(0)
        private set
    var ayah by mutableIntStateOf(0)
        private set
    private var exo: ExoPlayer? = null
    private var firstAyah = 1

    fun player(context: Context): ExoPlayer = exo ?: ExoPlayer.Builder(context.applicationContext).build().also { p ->
        exo = p
        p.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                ayah = firstAyah + p.currentMediaItemIndex
            }
        })
    }

    /** Plays surah [number] ayah by ayah from [fromAyah]; [ayahUrls] holds one recitation URL per ayah. */
    fun play(context: Context, number: Int, ayahUrls: List<String>, fromAyah: Int = 1) {
        val start = fromAyah.coerceIn(1, ayahUrls.size.coerceAtLeast(1))
        val p = player(context)
        surah = number
        firstAyah = start
        ayah = start
        p.setMediaItems(ayahUrls.drop(start - 1).map { MediaItem.fromUri(it) })
        p.prepare()
        p.play()
        runCatching { context.startService(Intent(context, QuranPlaybackService::class.java)) }
    }

    fun stop() {
        exo?.stop()
        surah = 0
        ayah = 0
    }

    /** A reel with sound started: the recitation pauses so the two don't play over each other. */
    fun pauseForVideo() {
        exo?.pause()
    }
}
