/*
 * Builds the body "first: preview", with the preview cut to 200 characters, and passes it to
 * store.notify with the sender's profile photo as the fallback image.
 */
package com.solnerix.app.data.session

internal suspend fun notifyGroupMessage(store: GroupChatStore, chat: GroupChat, from: String, me: RegisteredUser, others: List<String>, preview: String, first: String) {
    val profilePhotoUri = me.profilePhotoUri
    val text = "$first: ${preview.take(200)}"
    store.notify(
        group = chat,
        from = from,
        senderPhoto = profilePhotoUri,
        body = text,
        targets = others,
    )
}
