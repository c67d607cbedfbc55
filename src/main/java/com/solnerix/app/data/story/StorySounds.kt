/*
 * Lists the bundled ambient sounds, each tied to a raw resource with a length in seconds, and
 * looks one up by id.
 */
package com.solnerix.app.data.story

import com.solnerix.app.R

// Built-in ambient sounds bundled as raw resources (daf + nature).
object StorySounds {
    /**
     * StoryMusicCatalog puts ids starting with "daf" in the daf category and every other id in
     * nature.
     */
    class Sound(val id: String, val title: String, val subtitle: String, val raw: Int, val seconds: Int)

    val all: List<Sound> = listOf(
        Sound("daf_maqsum", "Daf · Maqsum", "Frame drum", R.raw.story_daf_maqsum, 29),
        Sound("daf_celebration", "Daf · Celebration", "Frame drum · Eid & weddings", R.raw.story_daf_celebration, 31),
        Sound("daf_gentle", "Daf · Gentle", "Frame drum · calm", R.raw.story_daf_gentle, 30),
        Sound("rain", "Gentle Rain", "Nature", R.raw.story_rain, 30),
        Sound("waves", "Ocean Waves", "Nature", R.raw.story_waves, 30),
        Sound("birds", "Morning Birds", "Nature · Fajr", R.raw.story_birds, 30),
        Sound("stream", "Mountain Stream", "Nature", R.raw.story_stream, 30),
        Sound("wind", "Desert Wind", "Nature", R.raw.story_wind, 30),
        Sound("night", "Night Crickets", "Nature · Isha", R.raw.story_night, 30)
    )

    /**
     * Returns null for a null or unknown id, and the first match if ids repeat.
     */
    fun byId(id: String?): Sound? = all.find { it.id == id }
}
