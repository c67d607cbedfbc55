package com.solnerix.app.presentation.chat.viewmodel

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.ConversationFlag
import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.data.session.GroupChatStore
import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.util.VpsMediaUploader
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The brains behind group chats: creating a group, opening one and showing its
 * member list, adding members, removing someone, promoting/demoting admins,
 * editing the group, muting, clearing and leaving.
 *
 * A group photo is uploaded to the VPS first; only the returned link is saved
 * with the group.
 */
class GroupsViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val groupStore: GroupChatStore,
    private val userSession: UserSession,
    private val userRepository: FirebaseUserRepository,
    private val mediaUploader: VpsMediaUploader,
) : ViewModel() {

    /** The friends the current user can add to a group. */
    var friends by mutableStateOf<List<GroupFriend>?>(null)
        private set

    /** The open group, kept live. Null once it has been deleted. */
    var group by mutableStateOf<GroupChat?>(null)
        private set

    /** Whether the open group has resolved yet (so "deleted" can be told apart from "loading"). */
    var groupLoaded by mutableStateOf(false)
        private set

    /** The photos of the open group's members, keyed by their username. */
    var memberPhotos by mutableStateOf<Map<String, String?>>(emptyMap())
        private set

    /** Whether something is currently being saved (creating, adding, photo upload...). */
    var busy by mutableStateOf(false)
        private set

    /** A short message for the screen to show. */
    var toast by mutableStateOf<String?>(null)
        private set

    private var watchJob: Job? = null

    val me: RegisteredUser? get() = userSession.currentUser.value
    /**
     * Trimmed and lowercased to match the member keys; empty when nobody is signed in.
     */
    val myUsername: String get() = me?.username?.trim()?.lowercase().orEmpty()

    // ---------------------------------------------------------- creating

    /** Loads the friends the current user can add (callable more than once; cheap after the first). */
    fun loadFriends(force: Boolean = false) {
        // With force false, a list already loaded, even an empty one, is kept.
        if (friends != null && !force) return
        // With no signed-in user the list becomes empty, so later calls also return early unless
        // forced.
        val user = me ?: run { friends = emptyList(); return }
        viewModelScope.launch {
            // Any failure leaves an empty list rather than null.
            friends = runCatching { groupStore.friendsForGroups(user) }.getOrElse { emptyList() }
        }
    }

    /**
     * Creates a group. A chosen photo gets uploaded to the VPS first; the
     * returned link is what is saved for the group. If the upload fails the
     * group is still made, without a photo. [onCreated] gets the new group's id.
     */
    fun create(
        name: String,
        description: String,
        photo: Uri?,
        picked: List<GroupFriend>,
        onlyAdminsSend: Boolean,
        onCreated: (String) -> Unit,
    ) {
        val user = me ?: return
        if (name.isBlank()) { showToast("Give the group a name"); return }
        // Validation happens before busy is set, so a rejected call never leaves busy stuck on.
        if (picked.isEmpty()) { showToast("Add at least one friend"); return }
        busy = true
        viewModelScope.launch {
            val photoLink = photo?.let { uri ->
                mediaUploader.uploadPhoto(
                    appContext = appContext,
                    photoUriString = uri.toString(),
                    fileName = "group_${user.uid}_${System.currentTimeMillis()}.jpg",
                    maxSize = 720,
                )
            }
            // A failed upload does not stop the group being created, only the photo is dropped.
            if (photo != null && photoLink == null) showToast("The photo couldn't upload; the group is made without it")
            val groupId = groupStore.create(user, name, description, photoLink, picked, onlyAdminsSend)
            busy = false
            if (groupId != null) onCreated(groupId)
            else showToast("Couldn't create the group. Check your internet and try again.")
        }
    }

    // ---------------------------------------------------------- one group

    /** Opens a group and keeps it live; also fetches the member photos. */
    fun watch(groupId: String) {
        // Only the first call starts a listener; a later call with another group id is ignored for
        // the life of this ViewModel.
        if (watchJob != null) return
        watchJob = viewModelScope.launch {
            groupStore.listenGroup(groupId, myUsername).collect { g ->
                group = g
                // Set even when the group arrives as null, so a loaded null group means deleted
                // rather than still loading.
                groupLoaded = true
                // Members already keyed in memberPhotos are skipped, including those stored with a
                // null photo, so each username is fetched at most once.
                val missing = g?.members?.filter { it !in memberPhotos } ?: emptyList()
                if (missing.isNotEmpty()) {
                    // Fetched in a separate coroutine so the slower profile lookup does not hold
                    // up the next group update from collect.
                    viewModelScope.launch {
                        val profiles = runCatching { userRepository.getAccountsByUsernames(missing) }.getOrDefault(emptyList())
                        // Every missing username gets an entry, null when no profile matched or
                        // the lookup failed, which stops it being asked for again on the next
                        // update.
                        memberPhotos = memberPhotos + missing.associateWith { u ->
                            profiles.firstOrNull { it.username.trim().lowercase() == u }?.profilePhotoUri
                        }
                    }
                }
            }
        }
    }

    /** Adds the picked friends; [onDone] runs once they're in. */
    fun addMembers(picked: List<GroupFriend>, onDone: () -> Unit = {}) {
        val g = group ?: return
        val user = me ?: return
        busy = true
        viewModelScope.launch {
            val added = groupStore.addMembers(g, user, picked)
            busy = false
            // Zero added is treated as a failure, and onDone does not run.
            if (added > 0) {
                showToast(if (added == 1) "1 person added" else "$added people added")
                onDone()
            } else {
                showToast("Couldn't add them. Only friends who follow you back and allow groups can be added.")
            }
        }
    }

    fun remove(username: String) {
        val g = group ?: return
        val user = me ?: return
        viewModelScope.launch {
            val ok = groupStore.removeMember(g, user, username)
            showToast(if (ok) "Removed ${g.nameOf(username)}" else "Couldn't remove them")
        }
    }

    fun setAdmin(username: String, admin: Boolean) {
        val g = group ?: return
        val user = me ?: return
        viewModelScope.launch {
            val ok = groupStore.setAdmin(g, user, username, admin)
            showToast(if (ok) "${g.nameOf(username)} ${if (admin) "is now an admin" else "is no longer an admin"}" else "Couldn't change that")
        }
    }

    fun leave(onDone: () -> Unit) {
        val g = group ?: return
        val user = me ?: return
        viewModelScope.launch {
            val ok = groupStore.leave(g, user)
            if (ok) onDone() else showToast("Couldn't leave. Check your internet.")
        }
    }

    fun saveInfo(name: String, description: String) {
        val g = group ?: return
        val user = me ?: return
        viewModelScope.launch {
            if (!groupStore.updateInfo(g, user, name = name, description = description)) {
                showToast("Couldn't save the changes")
            }
        }
    }

    /** Uploads a new group photo to the VPS (null clears it). */
    fun setPhoto(uri: Uri?) {
        val g = group ?: return
        val user = me ?: return
        busy = true
        viewModelScope.launch {
            // An empty string is what clears the photo; a null from the uploader means the upload
            // failed.
            val photoLink = if (uri == null) "" else
                mediaUploader.uploadPhoto(
                    appContext = appContext,
                    photoUriString = uri.toString(),
                    fileName = "group_${g.id}_${System.currentTimeMillis()}.jpg",
                    maxSize = 720,
                )
            // busy is reset here because this path returns before the reset at the end.
            if (photoLink == null) {
                showToast("Photo upload failed")
                busy = false
                return@launch
            }
            if (!groupStore.updateInfo(g, user, photoUrl = photoLink)) {
                showToast("Couldn't change the photo")
            }
            busy = false
        }
    }

    fun setPermissions(onlyAdminsSend: Boolean? = null, onlyAdminsEdit: Boolean? = null) {
        val g = group ?: return
        val user = me ?: return
        viewModelScope.launch {
            if (!groupStore.setPermissions(g, user, onlyAdminsSend, onlyAdminsEdit)) {
                showToast("Only admins can change this")
            }
        }
    }

    fun setMuted(muted: Boolean) {
        val g = group ?: return
        // Works without a signed-in user; myUsername is then empty.
        viewModelScope.launch { groupStore.setFlag(g.id, myUsername, ConversationFlag.MUTED, muted) }
    }

    fun clearChat() {
        val g = group ?: return
        viewModelScope.launch { groupStore.clear(g.id, myUsername) }
        // The toast shows straight away, before the clear finishes and whatever its result.
        showToast("Chat cleared")
    }

    // ---------------------------------------------------------- helpers

    fun showToast(message: String) {
        toast = message
        viewModelScope.launch {
            delay(2400)
            // Clears only if no different message has replaced this one. If the same text is shown
            // again within 2400 ms, the earlier timer still clears it.
            if (toast == message) toast = null
        }
    }
}
