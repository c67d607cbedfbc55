// Stand-in for ML Kit on-device translation (its language models can't be had here): the model
// download answers at once, and each translation fails as it does when no model is on the phone,
// so the caller keeps its English text.
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.DownloadConditions
import java.util.Locale

object TranslateLanguage {
    const val ENGLISH = "en"

    /** The language of a BCP-47 tag when it is a known two-letter language, else null. */
    @JvmStatic fun fromLanguageTag(languageTag: String): String? =
        Locale.forLanguageTag(languageTag).language.takeIf { it.length == 2 && it in Locale.getISOLanguages() }
}

class TranslatorOptions private constructor(val sourceLanguage: String, val targetLanguage: String) {
    class Builder {
        private var source = ""
        private var target = ""

        fun setSourceLanguage(language: String) = apply { source = language }
        fun setTargetLanguage(language: String) = apply { target = language }
        fun build(): TranslatorOptions = TranslatorOptions(source, target)
    }
}

class Translator internal constructor(private val options: TranslatorOptions) {
    fun downloadModelIfNeeded(conditions: DownloadConditions): Task<Void> = Tasks.forResult(null)

    fun translate(input: String): Task<String> =
        Tasks.forException(IllegalStateException("No translation model for ${options.sourceLanguage} to ${options.targetLanguage} on this device"))

    fun close() {}
}

object Translation {
    @JvmStatic fun getClient(options: TranslatorOptions): Translator = Translator(options)
}
