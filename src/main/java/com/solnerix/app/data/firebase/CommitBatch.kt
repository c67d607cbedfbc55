package com.solnerix.app.data.firebase

import com.google.firebase.firestore.WriteBatch

import kotlinx.coroutines.tasks.await

/** Commits the registration write batch. */
internal suspend fun commitBatch(batch: WriteBatch): Void? =
    batch.commit().await()
