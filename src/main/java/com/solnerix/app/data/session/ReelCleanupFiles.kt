package com.solnerix.app.data.session

import java.io.File

// Deletes the cached source and optimised files.
internal class ReelCleanupFiles(private val source: File?, private val optimised: File?) : () -> Boolean? {
    override fun invoke(): Boolean? {
        source?.delete()
        // The result reflects only the optimised file, and is null when there is none.
        return optimised?.delete()
    }
}
