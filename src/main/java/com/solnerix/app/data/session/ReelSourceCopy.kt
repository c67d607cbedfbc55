package com.solnerix.app.data.session

import android.net.Uri
import java.io.File

// Copies the picked video into the cache as src_<stamp>.mp4.
internal class ReelSourceCopy(private val manager: ReelUploadManager, private val uri: Uri, private val stamp: Long) : () -> File? {
    /**
     * The same stamp always gives the same cache file name.
     */
    override fun invoke(): File? = manager.copyToCache(uri = uri, name = "src_$stamp.mp4")
}
