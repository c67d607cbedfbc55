/*
 * Passes a Firestore snapshot's fields to readManifest, falling back to the offline catalog when
 * nothing arrives.
 */
package com.solnerix.app.i18n

import com.solnerix.app.i18n.Lang.Catalog
import com.solnerix.app.i18n.Lang.catalog
import com.solnerix.app.i18n.Lang.packs
import com.solnerix.app.i18n.Lang.readManifest
import com.google.firebase.firestore.DocumentSnapshot

fun applySnapshot(snap: DocumentSnapshot?) {
    // A null snapshot switches to the offline catalog only while packs is empty, so loaded packs
    // stay in use.
    if (snap == null) { if (packs.isEmpty()) catalog = Catalog.Offline; return }
    val m = snap.data ?: emptyMap<String, Any?>()
    readManifest(m)
}
