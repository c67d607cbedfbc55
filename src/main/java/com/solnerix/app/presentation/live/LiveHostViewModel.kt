/*
 * Runs a host's live broadcast from camera preview to a final summary, with the stage moving
 * PREVIEW, STARTING, LIVE, ENDING, ENDED. startPreview must create the camera track before goLive
 * can work. goLive fetches a ticket from LiveApi, connects the LiveKit room and publishes the
 * track. onAir then starts coroutines that feed viewer counts, likes, comments and remote end
 * signals into Compose state, and keeps them in jobs so finish can cancel them before it
 * disconnects, stops capture and fills summary. onCleared closes a live that is still open through
 * an IO scope that is not tied to viewModelScope.
 */
package com.solnerix.app.presentation.live

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.firebase.Presence
import com.solnerix.app.data.live.LiveApi
import com.solnerix.app.data.live.LiveComment
import com.solnerix.app.data.live.LiveStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.data.session.WordFilter
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.livekit.android.LiveKit
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.Room
import io.livekit.android.room.track.CameraPosition
import io.livekit.android.room.track.LocalTrackPublication
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.LocalVideoTrackOptions
import io.livekit.android.room.track.VideoCaptureParameter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class LiveHostViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userSession: UserSession,
) : ViewModel() {

    enum class Stage { PREVIEW, STARTING, LIVE, ENDING, ENDED }

    /**
     * Created once per view model and released only in onCleared, so the preview and the live
     * share this room.
     */
    val room: Room = LiveKit.create(context)
    /**
     * The camera track is built with this same processor and setFilter updates it, so a filter
     * change applies to frames without recreating the track.
     */
    val processor = LiveFilterProcessor()

    val stage = mutableStateOf(Stage.PREVIEW)
    val track = mutableStateOf<LocalVideoTrack?>(null)
    val front = mutableStateOf(true)
    val micOn = mutableStateOf(true)
    val filter = mutableStateOf<LiveFilter>(LIVE_FILTERS[0])
    val error = mutableStateOf<String?>(null)
    val notice = mutableStateOf<String?>(null)

    val viewers = mutableIntStateOf(0)
    val peak = mutableIntStateOf(0)
    val likes = mutableIntStateOf(0)
    val comments = mutableStateOf<List<LiveComment>>(emptyList())
    /**
     * Wall-clock milliseconds at the moment the host went LIVE, or zero before that; end, finish
     * and onCleared derive the duration from it.
     */
    val startedAt = mutableLongStateOf(0L)

    val summary = mutableStateOf<LiveApi.Summary?>(null)
    val hearts = HeartsState()

    /**
     * Set from the ticket in goLive and blanked again if starting fails; a blank id makes
     * sendComment and deleteComment return without writing.
     */
    var liveId = ""
        private set

    /** null while checking, then whether lives can be started at all. */
    val ready = mutableStateOf<Boolean?>(null)
    val readyText = mutableStateOf("")

    /**
     * ready stays null until LiveApi.available returns its pair, which is then split into the flag
     * and the message.
     */
    fun checkReady() {
        viewModelScope.launch {
            val (available, message) = LiveApi.available()
            ready.value = available
            readyText.value = message
        }
    }

    private val jobs = mutableListOf<Job>()
    /**
     * -1 means no like count has been seen yet, so the first snapshot only sets the baseline and
     * doesn't burst hearts for earlier likes.
     */
    private var lastLikes = -1
    /**
     * Server calls launched here are not tied to viewModelScope, and SupervisorJob keeps one
     * failed call from cancelling the others.
     */
    private val cleanup = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val me: RegisteredUser? get() = userSession.currentUser.value

    fun startPreview() {
        // An existing track makes repeated calls return early instead of opening a second capture.
        if (track.value != null) return
        try {
            // The name "camera" must match the lookup in cameraPublication; capture is 1280x720 at
            // up to 24 fps, and frames pass through processor.
            val t = room.localParticipant.createVideoTrack(
                "camera",
                LocalVideoTrackOptions(
                    position = CameraPosition.FRONT,
                    captureParams = VideoCaptureParameter(width = 1280, height = 720, maxFps = 24),
                ),
                processor,
            )
            t.startCapture()
            track.value = t
        } catch (t: Throwable) {
            // track stays null, so goLive asks for the camera and a later call can retry.
            error.value = "Couldn't open the camera. Close other camera apps and try again."
        }
    }

    fun setFilter(f: LiveFilter) {
        filter.value = f
        processor.filter = f
    }

    fun flipCamera() {
        val t = track.value ?: return
        val nowFront = !front.value
        try {
            // front flips only after switchCamera succeeds, so a failed switch leaves the flag
            // matching the camera in use.
            t.switchCamera(position = if (nowFront) CameraPosition.FRONT else CameraPosition.BACK)
            front.value = nowFront
        } catch (_: Throwable) {
        }
    }

    fun toggleMic() {
        val now = !micOn.value
        micOn.value = now
        // Before going live only the flag changes; goLive applies micOn after connecting.
        if (stage.value == Stage.LIVE) viewModelScope.launch {
            try { room.localParticipant.setMicrophoneEnabled(now) } catch (_: Throwable) {}
        }
    }

    fun goLive(title: String) {
        // Any stage other than PREVIEW returns here, so a second tap during STARTING can't start
        // another live.
        if (stage.value != Stage.PREVIEW) return
        val t = track.value ?: run { error.value = "Allow the camera first."; return }
        // STARTING is set before the coroutine launches, so the guard above holds at once.
        stage.value = Stage.STARTING
        error.value = null
        viewModelScope.launch {
            try {
                // The server hands out the room url and token for this live.
                val ticket = LiveApi.start(title.trim())
                // The id is stored before connecting so that the catch block can close the live if
                // connect or publish throws.
                liveId = ticket.live.id
                room.connect(ticket.url, ticket.token)
                room.localParticipant.publishVideoTrack(t)
                room.localParticipant.setMicrophoneEnabled(micOn.value)
                startedAt.longValue = System.currentTimeMillis()
                stage.value = Stage.LIVE
                onAir()
            } catch (e: Exception) {
                stage.value = Stage.PREVIEW
                // A LiveError with a message shows that message; any other exception, or a null
                // message, gets the generic text.
                error.value = (e as? LiveApi.LiveError)?.message
                    ?: "Couldn't start the live. Check your internet and try again."
                // If we had already left a doc behind, close it so nothing counts as live
                if (liveId.isNotBlank()) { val id = liveId; liveId = ""; cleanup.launch { LiveApi.end(id) } }
                try { room.disconnect() } catch (_: Throwable) {}
            }
        }
    }

    /**
     * Starts four coroutines, all kept in jobs; id is captured once so every listener stays on
     * this live.
     */
    private fun onAir() {
        val id = liveId

        // viewer count from the room, reported to the store every 10 seconds
        jobs += viewModelScope.launch {
            while (true) {
                val n = room.remoteParticipants.size
                viewers.intValue = n
                // peak only rises: counts of 3, 5 and 2 leave it at 5.
                if (n > peak.intValue) peak.intValue = n
                LiveStore.beat(id, n, peak.intValue)
                delay(10_000)
            }
        }
        jobs += viewModelScope.launch {
            // Join and leave events update viewers between the 10-second beats, but only the loop
            // above reports to the store.
            room.events.events.collect { ev ->
                when (ev) {
                    is RoomEvent.ParticipantConnected, is RoomEvent.ParticipantDisconnected -> {
                        val n = room.remoteParticipants.size
                        viewers.intValue = n
                        if (n > peak.intValue) peak.intValue = n
                    }
                    is RoomEvent.Disconnected -> if (stage.value == Stage.LIVE) {
                        notice.value = "The connection was lost, so the live ended."
                        end()
                    }
                    else -> {}
                }
            }
        }

        // Likes from the live doc, and the live being ended elsewhere (by an admin or the time limit)
        jobs += viewModelScope.launch {
            LiveStore.listenLive(id).collect { live ->
                if (live == null) return@collect
                // With a baseline of 10 and a snapshot of 13, burst gets 3; a drop bursts nothing
                // but still resets the baseline.
                if (lastLikes >= 0 && live.likes > lastLikes) hearts.burst(live.likes - lastLikes)
                lastLikes = live.likes
                likes.intValue = live.likes
                // The stage check stops the host's own end, which is already ENDING, from reaching
                // finish a second time here.
                if (live.status != "live" && stage.value == Stage.LIVE) {
                    notice.value = when (live.endReason) {
                        "admin" -> "Brightway ended your live" + (if (live.adminReason.isNotBlank()) ": ${live.adminReason}" else ".")
                        "time" -> "Your live reached the time limit."
                        else -> null
                    }
                    // null makes finish build the summary from the local counters without asking
                    // the server.
                    finish(null)
                }
            }
        }
        jobs += viewModelScope.launch {
            LiveStore.listenComments(id).collect { comments.value = it }
        }
    }

    fun sendComment(text: String) {
        val u = me ?: return
        if (liveId.isBlank() || text.isBlank()) return
        // Any non-null result from holdStatus blocks the comment before it is sent.
        if (WordFilter.holdStatus(text) != null) { notice.value = "This comment can't be posted."; return }
        viewModelScope.launch {
            LiveStore.sendComment(
                liveId,
                u.username,
                "${u.firstName} ${u.lastName}".trim(),
                u.profilePhotoUri,
                text,
            )
        }
    }

    fun deleteComment(c: LiveComment) {
        if (liveId.isBlank()) return
        viewModelScope.launch { LiveStore.deleteComment(liveId, c.id) }
    }

    fun end() {
        if (stage.value != Stage.LIVE) return
        stage.value = Stage.ENDING
        val id = liveId
        val start = startedAt.longValue
        // Ends the live on the server; if that gives no summary, the store marks it ended
        // with a start time shifted onto the server clock.
        viewModelScope.launch {
            // NonCancellable lets the server end and the markEnded fallback complete even if
            // viewModelScope is cancelled meanwhile.
            val s = withContext(NonCancellable) {
                LiveApi.end(id) ?: run {
                    val now = Presence.serverNow()
                    // If the live ran 120000 ms and the server clock reads S, the start passed is
                    // S - 120000, which keeps the duration across clock skew between device and
                    // server.
                    LiveStore.markEnded(id, now - (System.currentTimeMillis() - start))
                    null
                }
            }
            // The fallback summary has whole seconds (95500 ms gives 95), peak in both viewer
            // fields, likes, and the count of comments loaded.
            finish(
                s ?: LiveApi.Summary((System.currentTimeMillis() - start) / 1000, peak.intValue, peak.intValue, likes.intValue, comments.value.size),
            )
        }
    }

    private fun finish(s: LiveApi.Summary?) {
        // Jobs are cancelled before disconnect so the Disconnected event isn't collected while the
        // stage may still be LIVE; finish has no suspension point, so it completes even when
        // called from one of these jobs.
        jobs.forEach { it.cancel() }
        jobs.clear()
        try { room.disconnect() } catch (_: Throwable) {}
        try { track.value?.stopCapture() } catch (_: Throwable) {}
        summary.value = s ?: LiveApi.Summary(
            (System.currentTimeMillis() - startedAt.longValue) / 1000,
            peak.intValue, peak.intValue, likes.intValue, comments.value.size,
        )
        // ENDED is set after summary, so anything reacting to the stage already sees the summary.
        stage.value = Stage.ENDED
    }

    /** Stops the camera capture; while live, the published camera is muted too. */
    fun pauseCamera() {
        try { track.value?.stopCapture() } catch (_: Throwable) {}
        // Only a live room has the publication to mute; in preview, stopping capture is enough.
        if (stage.value == Stage.LIVE) cameraPublication()?.muted = true
    }

    /** Restarts the camera capture; while live, the published camera is unmuted too.
     *  The processor instance survives, so the same filter stays on. */
    fun resumeCamera() {
        // STARTING, ENDING and ENDED return here, so capture isn't restarted after finish stopped
        // it.
        if (stage.value != Stage.PREVIEW && stage.value != Stage.LIVE) return
        try { track.value?.startCapture() } catch (_: Throwable) {}
        if (stage.value == Stage.LIVE) cameraPublication()?.muted = false
    }

    /**
     * Gives null when the lookup throws or the publication isn't a LocalTrackPublication.
     */
    private fun cameraPublication(): LocalTrackPublication? = try {
        room.localParticipant.getTrackPublicationByName("camera") as? LocalTrackPublication
    } catch (_: Throwable) { null }

    override fun onCleared() {
        // ENDING counts as well, since the end coroutine on viewModelScope may never reach finish
        // once the view model is cleared.
        if (stage.value == Stage.LIVE || stage.value == Stage.ENDING) {
            val id = liveId
            // cleanup is used because viewModelScope is cancelled when the view model is cleared.
            cleanup.launch {
                val s = LiveApi.end(id)
                if (s == null) LiveStore.markEnded(id, Presence.serverNow() - (System.currentTimeMillis() - startedAt.longValue))
            }
        }
        jobs.forEach { it.cancel() }
        try { track.value?.stopCapture() } catch (_: Throwable) {}
        try { room.disconnect() } catch (_: Throwable) {}
        // Release comes after disconnect because the room is never used again.
        try { room.release() } catch (_: Throwable) {}
        super.onCleared()
    }
}
