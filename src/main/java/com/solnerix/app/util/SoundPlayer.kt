package com.solnerix.app.util

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import javax.inject.Inject
import javax.inject.Singleton

/** Short UI sounds from raw resources, loaded once and played without delay. */
@Singleton
class SoundPlayer @Inject constructor() {
    private var pool: SoundPool? = null
    private val loaded = HashMap<Int, Int>()
    private val done = HashSet<Int>()
    private val waiting = HashSet<Int>()

    @Synchronized
    private fun pool(): SoundPool = pool ?: SoundPool.Builder().setMaxStreams(3)
        .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
        .build().also { p ->
            // A sound asked for before it finished loading plays once it has.
            p.setOnLoadCompleteListener { sp, id, status ->
                if (status == 0 && synchronized(done) { done.add(id); waiting.remove(id) }) sp.play(id, 1f, 1f, 1, 0, 1f)
            }
            pool = p
        }

    @Synchronized
    private fun load(context: Context, res: Int): Int = loaded.getOrPut(res) { pool().load(context.applicationContext, res, 1) }

    fun preload(context: Context, sounds: List<Int>) = sounds.forEach { load(context, it) }

    fun play(context: Context, res: Int) {
        val id = load(context, res)
        if (synchronized(done) { if (id in done) true else { waiting.add(id); false } }) pool().play(id, 1f, 1f, 1, 0, 1f)
    }
}
