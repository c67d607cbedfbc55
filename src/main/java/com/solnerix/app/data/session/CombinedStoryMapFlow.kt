/*
 * Merges several flows of story maps into one: combine waits until every source has emitted, then
 * builds a fresh HashMap from all their latest values on each emission.
 */
package com.solnerix.app.data.session

import kotlinx.coroutines.flow.combine

class CombinedStoryMapFlow(private val flows: Array<kotlinx.coroutines.flow.Flow<Map<String, List<StoryItem>>>>) : kotlinx.coroutines.flow.Flow<HashMap<String, List<StoryItem>>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<HashMap<String, List<StoryItem>>>) {
        combine<Map<String, List<StoryItem>>, HashMap<String, List<StoryItem>>>(*flows) { maps ->
            val combined = hashMapOf<String, List<StoryItem>>()
            for (map in maps) {
                // On duplicate keys, maps from later flows in the array overwrite earlier ones.
                combined.putAll(map)
            }
            combined
        }.collect(collector)
    }
}
