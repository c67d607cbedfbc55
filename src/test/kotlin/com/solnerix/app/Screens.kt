package com.solnerix.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import java.io.File

/** What a person sees: the visible text of every window, and a PNG of the screen. */
object Screens {
    /** One line per semantics node that shows something (merged tree, like TalkBack reads it). */
    fun text(rule: ComposeTestRule): String {
        val sb = StringBuilder()
        rule.onAllNodes(isRoot()).fetchSemanticsNodes().forEachIndexed { i, root ->
            sb.append(if (i == 0) "window ${i}: activity\n" else "window ${i}: dialog/popup\n")
            walk(root, 1, sb)
        }
        return sb.toString()
    }

    private fun walk(node: SemanticsNode, depth: Int, sb: StringBuilder) {
        val c = node.config
        val parts = mutableListOf<String>()
        c.getOrNull(SemanticsProperties.Role)?.let { parts += "[$it]" }
        c.getOrNull(SemanticsProperties.Text)?.let { t -> parts += t.joinToString(" ") { "\"$it\"" } }
        c.getOrNull(SemanticsProperties.ContentDescription)?.let { parts += "(image: ${it.joinToString()})" }
        if (c.contains(SemanticsProperties.IsDialog)) parts += "[Dialog]"
        val shown = parts.isNotEmpty()
        if (shown) sb.append("  ".repeat(depth)).append(parts.joinToString(" ")).append('\n')
        node.children.forEach { walk(it, if (shown) depth + 1 else depth, sb) }
    }

    /**
     * The screen as a PNG would show it: every window (activity, then dialogs/popups, in z-order)
     * drawn with View.draw into one bitmap at its place on screen, with the dim behind dialogs.
     * (Compose's captureToImage() waits for a frame-commit callback that Robolectric never sends
     * for hardware-accelerated windows: ComposeTimeoutException after 2000 ms.)
     */
    fun capture(rule: ComposeTestRule): Bitmap {
        rule.waitForIdle()
        var screen: Bitmap? = null
        rule.runOnUiThread {
            val wmg = WindowManagerGlobal.getInstance()
            @Suppress("UNCHECKED_CAST")
            val views = (field(wmg, "mViews") as List<View>).toList()
            @Suppress("UNCHECKED_CAST")
            val params = (field(wmg, "mParams") as List<WindowManager.LayoutParams>).toList()
            val first = views.first { it.width > 0 && it.height > 0 }
            val out = Bitmap.createBitmap(first.width, first.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(out)
            canvas.drawColor(Color.BLACK)
            views.forEachIndexed { i, view ->
                if (view.width == 0 || view.height == 0 || !view.isShown) return@forEachIndexed
                val lp = params.getOrNull(i)
                if (lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                    canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
                }
                // Robolectric has no window manager to place windows: do it as it would,
                // from the window's gravity (dialogs: centre) and x/y offsets
                val place = Rect()
                val gravity = lp?.gravity?.takeIf { it != 0 } ?: Gravity.CENTER
                Gravity.apply(gravity, view.width, view.height, Rect(0, 0, out.width, out.height),
                    lp?.x ?: 0, lp?.y ?: 0, place)
                canvas.save()
                canvas.translate(place.left.toFloat(), place.top.toFloat())
                view.draw(canvas)
                canvas.restore()
            }
            screen = out
        }
        return screen!!
    }

    private fun field(o: Any, name: String): Any? =
        o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    fun savePng(bitmap: Bitmap, file: File): File {
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
