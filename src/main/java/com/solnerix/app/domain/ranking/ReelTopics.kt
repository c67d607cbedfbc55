/*
 * Builds a reel's topic set from hashtags such as " #Cats ", which becomes "#cats", plus
 * categories weighted at least 0.3, with duplicates removed.
 */
package com.solnerix.app.domain.ranking

import com.solnerix.app.domain.model.ReelItem

object ReelTopics {
    fun of(reel: ReelItem): Set<String> {
        val hashtags = reel.hashtags.map { it.trim().lowercase().removePrefix("#") }.filter { it.isNotBlank() }
        val categories = ReelCategory.weights(reel).filter { it.value >= 0.3 }.keys
        return (hashtags.map { "#$it" } + categories).toSet()
    }
}
