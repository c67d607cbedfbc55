// Stand-in for ML Kit's model download conditions (on-device models can't be had here).
package com.google.mlkit.common.model

class DownloadConditions private constructor() {
    class Builder {
        fun build(): DownloadConditions = DownloadConditions()
    }
}
