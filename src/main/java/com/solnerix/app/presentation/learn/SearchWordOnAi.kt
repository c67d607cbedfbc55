/*
 * Handler navigating to the AI route with the normalized Arabic word URL-encoded as q.
 */
package com.solnerix.app.presentation.learn

import android.net.Uri
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.normalizeArabic

internal fun SearchWordOnAi(word: ArabicCurriculum.Word): () -> Unit = { go("ai_quran?q=" + Uri.encode(normalizeArabic(word.arabic))) }
