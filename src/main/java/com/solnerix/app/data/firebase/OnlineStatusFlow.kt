package com.solnerix.app.data.firebase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** A live "online now" presence stream — fires whenever presence changes (and
 *  on each 5s re-evaluation tick). */
val OnlineStatusFlow = { source: Flow<PresenceInfo> -> source.map { it.online } }
