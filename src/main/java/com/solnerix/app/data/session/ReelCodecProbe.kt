package com.solnerix.app.data.session

import java.io.File

// Reads the codecs of the cached source file.
internal class ReelCodecProbe(private val manager: ReelUploadManager, private val src: File) : () -> ReelUploadManager.Codecs? {
    /**
     * This is not a suspend call, so it runs on the caller's thread.
     */
    override fun invoke(): ReelUploadManager.Codecs? = manager.codecs(src)
}
