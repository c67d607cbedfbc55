/*
 * Runs the viewer side of one live broadcast: it gets a join token from LiveApi, connects a
 * LiveKit Room and exposes everything the screen shows as Compose MutableState. Three collectors
 * started in init feed that state: the live document, the comment list and room events. join()
 * runs only after those collectors are started, and ended() is the one path into the terminal
 * ENDED stage. Hearts are shown at once but batched before they are written, and any that are
 * unsent are written when the view model is cleared.
 */
package com.solnerix.app.presentation.live

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.live.LiveApi
import com.solnerix.app.data.live.LiveComment
import com.solnerix.app.data.live.LiveDoc
import com.solnerix.app.data.live.LiveStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.data.session.WordFilter
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.livekit.android.LiveKit
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.Room
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.VideoTrack
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class LiveWatchViewModel @Inject constructor(
    @ApplicationContext context: Context,
    savedState: SavedStateHandle,
    private val userSession: UserSession
) : ViewModel() {

    /**
     * ENDED is terminal because join() and ended() both refuse to act once it is set; BLOCKED
     * still allows another join() attempt.
     */
    enum class Stage { JOINING, WATCHING, ENDED, BLOCKED }

    val liveId: String = savedState.get<String>("id").orEmpty()
    val me: RegisteredUser? get() = userSession.currentUser.value

    /**
     * Each view model owns its own room, which onCleared disconnects and releases.
     */
    val room: Room = LiveKit.create(context)

    val stage: MutableState<Stage> = mutableStateOf(Stage.JOINING)
    val live: MutableState<LiveDoc?> = mutableStateOf(null)
    val video: MutableState<VideoTrack?> = mutableStateOf(null)
    val hostPaused: MutableState<Boolean> = mutableStateOf(false)
    val comments = mutableStateOf(emptyList<LiveComment>())
    val error: MutableState<String?> = mutableStateOf(null)
    val needsFollow: MutableState<Boolean> = mutableStateOf(false)
    val notice: MutableState<String?> = mutableStateOf(null)
    val reconnecting: MutableState<Boolean> = mutableStateOf(false)
    val hearts = HeartsState()

    /**
     * A value of -1 means no live document has been seen yet, so the first document sets a
     * baseline and plays no hearts.
     */
    private var lastLikes = -1
    /**
     * Counts this viewer's hearts written since the last document, so their own taps are not
     * replayed as a burst from others.
     */
    private var mine = 0
    private var pending = 0
    private var flush: Job? = null
    private var joining: Job? = null

    init {
        viewModelScope.launch {
            LiveStore.listenLive(liveId).collect { doc ->
                live.value = doc
                if (doc != null) {
                    // Worked example: lastLikes is 10, the new document has 18 likes and mine is
                    // 5, so a burst of 3 hearts is shown for other viewers; a drop in likes gives
                    // a negative burst, which is skipped.
                    val burst = if (lastLikes >= 0) (doc.likes - lastLikes - mine) else 0
                    if (burst > 0) hearts.burst(burst)
                    mine = 0
                    lastLikes = doc.likes
                    // Either a status other than "live" or isLive being false ends the
                    // watch.
                    if (doc.status != "live" || !doc.isLive) ended()
                }
            }
        }
        viewModelScope.launch {
            LiveStore.listenComments(liveId).collect { comments.value = it }
        }
        viewModelScope.launch {
            // The collector suspends during the delay below, so later room events wait until that
            // disconnect has been handled.
            room.events.events.collect { event ->
                when (event) {
                    is RoomEvent.TrackSubscribed -> {
                        (event.track as? VideoTrack)?.let {
                            video.value = it
                            // A track can arrive already muted, so the paused flag is taken from
                            // its publication rather than assumed false.
                            hostPaused.value = event.publication.muted
                        }
                    }
                    is RoomEvent.TrackUnsubscribed -> {
                        // Only the track being shown is cleared, so losing some other track leaves
                        // the picture alone.
                        if (event.track == video.value) video.value = null
                    }
                    is RoomEvent.TrackMuted -> {
                        if (event.publication.kind == Track.Kind.VIDEO) hostPaused.value = true
                    }
                    is RoomEvent.TrackUnmuted -> {
                        if (event.publication.kind == Track.Kind.VIDEO) hostPaused.value = false
                    }
                    is RoomEvent.Reconnecting -> reconnecting.value = true
                    is RoomEvent.Reconnected -> reconnecting.value = false
                    is RoomEvent.Disconnected -> {
                        reconnecting.value = false
                        // A disconnect matters only while watching; after 1.5 s the newest live
                        // document decides between rejoining and ending the watch.
                        if (stage.value == Stage.WATCHING) {
                            delay(1500)
                            val still = live.value
                            if (still != null && still.isLive) join() else ended()
                        }
                    }
                    else -> Unit
                }
            }
        }
        join()
    }

    fun join() {
        // This prevents overlapping connection attempts and any rejoin after the live has ended.
        if (joining?.isActive == true || stage.value == Stage.ENDED) return
        error.value = null
        needsFollow.value = false
        joining = viewModelScope.launch {
            try {
                val join = LiveApi.join(liveId)
                room.connect(join.url, join.token)
                stage.value = Stage.WATCHING
                // Pick up a host track that was already sending.
                room.remoteParticipants.values.forEach { participant ->
                    participant.videoTrackPublications
                        .firstNotNullOfOrNull { it.second as? VideoTrack }
                        ?.let { video.value = it }
                }
            } catch (e: LiveApi.LiveError) {
                // An ended live goes straight to ENDED, while other API refusals block the viewer
                // and can ask them to follow the host.
                if (e.ended) ended() else {
                    stage.value = Stage.BLOCKED
                    needsFollow.value = e.follow
                    error.value = e.message
                }
            } catch (e: Exception) {
                stage.value = Stage.BLOCKED
                error.value = "Couldn't open the live. Check your internet and try again."
            }
        }
    }

    private fun ended() {
        if (stage.value == Stage.ENDED) return
        stage.value = Stage.ENDED
        video.value = null
        // Failures from disconnect are ignored so the stage change always stands.
        runCatching { room.disconnect() }
    }

    /**
     * The first tap starts a 1.5 s timer, and taps made during it only raise pending. For example,
     * 70 taps send 50, and the other 20 wait for the next tap or for onCleared.
     */
    fun heart() {
        if (stage.value != Stage.WATCHING) return
        hearts.burst(1)
        pending++
        if (flush?.isActive == true) return
        flush = viewModelScope.launch {
            delay(1500)
            val n = pending.coerceAtMost(50)
            pending -= n
            mine += n
            LiveStore.addHearts(liveId, n)
        }
    }

    fun sendComment(text: String) {
        val user = me ?: return
        if (stage.value != Stage.WATCHING) return
        // Any hold status at all rejects the comment locally, before it reaches the network.
        if (WordFilter.holdStatus(text) != null) {
            notice.value = "This comment can't be posted."
            return
        }
        viewModelScope.launch {
            val ok = LiveStore.sendComment(
                id = liveId,
                username = user.username,
                name = "${user.firstName} ${user.lastName}".trim(),
                photo = user.profilePhotoUri,
                text = text
            )
            if (!ok) notice.value = "Couldn't post your comment. Try again."
        }
    }

    fun report(reason: String, note: String, done: (String) -> Unit) {
        viewModelScope.launch {
            val result = try {
                LiveApi.report(liveId, reason, note)
                "Thanks for telling us. The Brightpath team will look at this live."
            } catch (e: LiveApi.LiveError) {
                e.message ?: "Couldn't send the report. Try again."
            } catch (e: Exception) {
                "Couldn't send the report. Try again."
            }
            // done receives either the thanks text or an error message, never nothing.
            done(result)
        }
    }

    // A dying viewer must not lose their earned hearts.
    override fun onCleared() {
        // viewModelScope is already cancelled here, so a separate IO scope sends every pending
        // heart with no cap of 50.
        if (pending > 0) {
            val id = liveId
            val count = pending
            CoroutineScope(Dispatchers.IO).launch { LiveStore.addHearts(id, count) }
        }
        runCatching { room.disconnect() }
        // The room is disconnected before it is released.
        runCatching { room.release() }
        super.onCleared()
    }
}
