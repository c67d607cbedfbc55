package com.solnerix.app.data.firebase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Maps a presence stream to its device-clock-scale last-seen time. */
val LastSeenFlow = { source: Flow<PresenceInfo> -> source.map { it.lastSeen } }
