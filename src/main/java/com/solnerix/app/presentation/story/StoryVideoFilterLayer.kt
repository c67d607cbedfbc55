/*
 * Applies a story filter to a TextureView's layer paint, so the filter tints the video drawn in
 * that view.
 */
package com.solnerix.app.presentation.story

import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.TextureView
import com.solnerix.app.data.story.StoryFilters

private class StoryVideoFilterLayer(val filter: StoryFilters.Filter) : (TextureView) -> Unit {
    override fun invoke(tv: TextureView) {
        // A filter with id "none" clears the layer paint; any other filter gets a paint whose
        // color matrix comes from the filter.
        tv.setLayerPaint(filter.takeUnless { it.id == "none" }?.let {
                Paint().apply { colorFilter = ColorMatrixColorFilter(it.android) }
            })
    }
}
