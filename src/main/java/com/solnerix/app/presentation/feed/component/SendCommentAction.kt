package com.solnerix.app.presentation.feed.component

import androidx.compose.foundation.lazy.LazyListState

import com.solnerix.app.domain.model.ReelComment

/**
 * Returns the send action lambda, which forwards the live state references
 * to [sendComment].
 */
internal fun sendCommentAction(
    pending: androidx.compose.runtime.snapshots.SnapshotStateList<ReelComment>,
    myUsername: String,
    myName: String,
    myPhotoUri: String?,
    expanded: androidx.compose.runtime.snapshots.SnapshotStateMap<String, Boolean>,
    onSend: (String, String?) -> Unit,
    scope: kotlinx.coroutines.CoroutineScope,
    inputState: androidx.compose.runtime.MutableState<String>,
    replyingToState: androidx.compose.runtime.MutableState<Pair<String, String>?>,
    listState: LazyListState
): () -> Unit = {
    sendComment(
        pendingComments = pending,
        myUsername = myUsername,
        myName = myName,
        myPhotoUri = myPhotoUri,
        expanded = expanded,
        onSend = onSend,
        scope = scope,
        inputState = inputState,
        replyingToState = replyingToState,
        listState = listState
    )
}
