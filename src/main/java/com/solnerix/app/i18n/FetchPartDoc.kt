package com.solnerix.app.i18n

import com.solnerix.app.i18n.Lang.Pack
import com.solnerix.app.i18n.Lang.db
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Source
import kotlinx.coroutines.tasks.await

// Reads the part document from the server, bypassing the local cache.
internal suspend fun fetchPartDoc(pack: Pack, n: Int): DocumentSnapshot =
    db.collection("app_config").document("i18n_${pack.code}_$n")
        .get(Source.SERVER)
        .await()
