/*
 * Builds a per-layer gesture Modifier by handing Modifier.layerGestures callbacks that write
 * shared state: the id being dragged, whether it hovers the trash circle, the layer opened for
 * editing, and edits to the layers list. List updates find entries by id and replace or remove
 * them in place, so readers of the snapshot list see the change.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import com.solnerix.app.data.story.StoryLayer

// Gesture modifier for a story layer; attached only while no tool is selected.
internal class LayerGestureModifier(
    private val layers: SnapshotStateList<StoryLayer>,
    private val w: Float, private val h: Float,
    private val trashCenter: Offset, private val trashRadius: Float,
    private val tool: MutableState<StoryTool>,
    private val dragging: MutableState<Long?>,
    private val overTrash: MutableState<Boolean>,
    private val editing: MutableState<StoryLayer?>,
) {
    @Composable
    operator fun invoke(layer: StoryLayer): Modifier {
        // While any tool is selected the layer gets a plain Modifier and ignores gestures.
        if (tool.value != StoryTool.None) return Modifier
        return Modifier.layerGestures(
            id = layer.id,
            layers = layers,
            w = w, h = h,
            trashCenter = trashCenter,
            trashRadius = trashRadius,
            onDragging = remember { { dragging.value = it } },
            onOverTrash = remember { { overTrash.value = it } },
            // Text layers open in the editor; other non-emoji layers cycle their variant.
            onEdit = remember {
                { l ->
                    if (l.kind == "text") editing.value = l
                    else if (l.kind != "emoji") {
                        // The layer is looked up by id; if it is gone (idx is -1) nothing changes.
                        // Variant wraps modulo 4, so 3 becomes 0.
                        val idx = layers.indexOfFirst { it.id == l.id }
                        if (idx >= 0) layers[idx] = l.copy(variant = (l.variant + 1) % 4)
                    }
                }
            },
            onRemove = remember { { removeId -> layers.removeAll { it.id == removeId } } },
        )
    }
}
