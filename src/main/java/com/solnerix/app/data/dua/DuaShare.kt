package com.solnerix.app.data.dua

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Shares a dua as text or as a verse card image — a green gradient with gold geometric
 * accents, the dua title, Arabic, and the translation(s) in the reader's chosen language.
 * The card is written to the app cache and handed to FileProvider.
 */
object DuaShare {
    private const val W = 1080
    private const val H = 1350
    private const val MARGIN = 60f
    private const val PAD = 60f

    /** Full text of the dua — Arabic, transliteration and the translation(s) for the chosen language. */
    fun fullText(d: Dua, language: DuaLanguage): String = buildString {
        appendLine("🤲 ${d.title}")
        appendLine()
        appendLine(d.arabic)
        appendLine()
        appendLine(d.transliteration)
        appendLine()
        // ENGLISH skips Bangla, BANGLA skips English, and BOTH keeps both; each included
        // translation is followed by a blank line.
        if (language != DuaLanguage.ENGLISH) appendLine(d.bengali).also { appendLine() }
        if (language != DuaLanguage.BANGLA) appendLine(d.english).also { appendLine() }
        append("— ${d.reference}")
        appendLine()
        appendLine()
        append("Shared from SolneRix")
    }

    /** Just the translation in the reader's chosen language — for the verse card. */
    fun translation(d: Dua, language: DuaLanguage): String = when (language) {
        DuaLanguage.BANGLA -> d.bengali
        DuaLanguage.ENGLISH -> d.english
        DuaLanguage.BOTH -> d.bengali + "\n\n" + d.english
    }

    fun copy(context: Context, label: String, text: String) {
        // Without a clipboard service the copy is silently skipped.
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        cm.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    /**
     * Any lookup failure counts as not installed.
     */
    private fun isInstalled(context: Context, pkg: String): Boolean = try {
        context.packageManager.getPackageInfo(pkg, 0); true
    } catch (_: Exception) { false }

    fun shareText(context: Context, text: String, target: ShareTarget = ShareTarget.SYSTEM) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        launch(context, send, target)
    }

    fun shareImage(context: Context, d: Dua, language: DuaLanguage, target: ShareTarget = ShareTarget.SYSTEM) {
        val file = renderCard(context, d, language)
        // The authority must match the FileProvider declared for the app, and the cache "shared"
        // folder must be one of its exposed paths.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, "${d.title} — ${d.reference}")
            // Without this grant the receiving app cannot read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        launch(context, send, target)
    }

    private fun launch(context: Context, send: Intent, target: ShareTarget) {
        val pkg = target.packageName
        // Falls back to the system chooser when the preferred app is absent, rather than targeting
        // a package that cannot receive the intent.
        val intent = if (pkg != null && isInstalled(context, pkg)) send.setPackage(pkg)
        else Intent.createChooser(send, "Share dua")
        // NEW_TASK lets this start an activity from a non-Activity context.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    // region Verse-card renderer

    /** Renders the card bitmap to the cache and returns the file. */
    fun renderCard(context: Context, d: Dua, language: DuaLanguage): File {
        val bmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)

        // background
        val bgPaint = Paint().apply {
            shader = LinearGradient(0f, 0f, W.toFloat(), H.toFloat(),
                Color.parseColor("#0E5C39"), Color.parseColor("#062417"), Shader.TileMode.CLAMP)
        }
        c.drawRect(0f, 0f, W.toFloat(), H.toFloat(), bgPaint)

        // faint background star lattice
        val starPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE; strokeWidth = 2f; color = Color.argb(22, 255, 255, 255)
        }
        var y = 60f
        var r = 0
        while (y < H) {
            // Odd rows start 90px further right, half the 180px column step, so the stars sit
            // staggered.
            var x = if (r % 2 == 0) 60f else 150f
            while (x < W) { c.drawPath(starPath(x, y, 34f), starPaint); x += 180f }
            y += 160f; r++
        }

        // card panel
        val card = RectF(MARGIN, 150f, W - MARGIN, H - 150f)
        c.drawRoundRect(card, 48f, 48f, Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(34, 255, 255, 255)
        })
        c.drawRoundRect(card, 48f, 48f, Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE; strokeWidth = 3f; color = Color.argb(90, 232, 195, 106)
        })

        val gold = Color.parseColor("#E8C36A")
        val softWhite = Color.argb(215, 255, 255, 255)
        // 1080 − 2×60 margin − 2×60 padding = 840px of text width.
        val width = (card.width() - PAD * 2).toInt()

        // bismillah at top
        drawText(c, "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0650\u064a\u0645\u0650", 40f, gold, W, top = 70f, maxWidth = width, rtl = true)

        // title accent
        var cy = drawText(c, d.title, size = 44f, color = Color.WHITE, W, top = card.top + 60f, maxWidth = width, bold = true)
        cy += 20f
        val accentPaint = Paint().apply { color = gold; strokeWidth = 4f }
        c.drawLine(W / 2f - 60f, cy, W / 2f + 60f, cy, accentPaint)
        cy += 40f

        // translation + Arabic, fit the remaining panel height so the whole verse always shows
        // (shrink gently if a long dua/translation would otherwise run off the card)
        val bottomReserve = 200f   // reference + gap + the SolneRix bar + breathing room
        // Card runs from y 150 to 1200, so verse content must end above 1140.
        val contentBottom = card.bottom - 60f
        val verseTranslation = translation(d, language)
        var arabicSize = 58f
        var transSize = 32f
        // The measured line spacings (1.35 Arabic, 1.25 translation) must stay equal to those
        // passed to drawText below, or the fit is computed for a different height than the one
        // drawn.
        while (arabicSize > 30f &&
            cy + measure(d.arabic, arabicSize, width, rtl = true) +
            measure(verseTranslation, transSize, width, rtl = false) + bottomReserve >= contentBottom
        ) {
            // Each pass shrinks Arabic by 4 and the translation by 1.5, never below 22. The loop
            // stops once Arabic reaches 30, after at most 7 passes (58 down to 30, 32 down to 22),
            // so very long text can still run past contentBottom.
            arabicSize -= 4f; transSize = (transSize - 1.5f).coerceAtLeast(22f)
        }

        // Arabic
        cy = drawText(c, d.arabic, size = arabicSize, color = Color.WHITE, W, top = cy, maxWidth = width, rtl = true, lineSpacing = 1.35f)
        cy += 36f

        // translation (reader's language)
        cy = drawText(c, verseTranslation, size = transSize, color = softWhite, W, top = cy, maxWidth = width, rtl = false, lineSpacing = 1.25f)
        cy += 30f

        // reference
        drawText(c, "— ${d.reference}", size = 28f, color = gold, W, top = cy, maxWidth = width, rtl = false)

        // footer
        drawText(c, "🤲  SolneRix", size = 36f, color = Color.WHITE, W, top = H - 115f, maxWidth = width, bold = true)

        val dir = File(context.cacheDir, "shared").apply { mkdirs() }
        // Named by dua id, so sharing the same dua again overwrites the earlier image.
        val file = File(dir, "dua_${d.id}.png")
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The bitmap is only needed until the PNG is written.
        bmp.recycle()
        return file
    }

    private fun paint(size: Float, color: Int, bold: Boolean) = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = size; this.color = color
        typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    private fun layout(text: String, p: TextPaint, maxWidth: Int, rtl: Boolean, lineSpacing: Float): StaticLayout =
        StaticLayout.Builder.obtain(text, 0, text.length, p, maxWidth)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setTextDirection(if (rtl) TextDirectionHeuristics.RTL else TextDirectionHeuristics.FIRSTSTRONG_LTR)
            .setLineSpacing(0f, lineSpacing)
            .build()

    /** Height (px) the text would occupy at [maxWidth] — used to fit content vertically. */
    private fun measure(text: String, size: Float, maxWidth: Int, rtl: Boolean): Float =
        layout(text, paint(size, Color.WHITE, false), maxWidth, rtl, if (rtl) 1.35f else 1.25f).height.toFloat()

    /**
     * Draws [text] centred in a box that is horizontally centred on the canvas. Returns the
     * y just below it. Uses StaticLayout so Arabic shapes correctly and a verse can span
     * several lines within [maxWidth].
     */
    private fun drawText(
        c: Canvas,
        text: String,
        size: Float,
        color: Int,
        canvasWidth: Int,
        top: Float,
        maxWidth: Int,
        rtl: Boolean = false,
        bold: Boolean = false,
        lineSpacing: Float = 1.15f,
    ): Float {
        val p = paint(size, color, bold)
        val sl = layout(text, p, maxWidth, rtl, lineSpacing)
        c.save()
        // (1080 − 840) / 2 = 120 places the text box exactly at card.left + PAD; save/restore
        // keeps this offset from leaking into later draws.
        c.translate((canvasWidth - maxWidth) / 2f, top)
        sl.draw(c)
        c.restore()
        return top + sl.height
    }

    private fun starPath(cx: Float, cy: Float, r: Float): Path {
        val path = Path()
        // Two squares, the second turned 45°, overlap to make an eight-point star. Five vertices
        // per square because the fifth (angle 2π) lands back on the first.
        for (k in 0 until 2) {
            val angle = PI / 4 * k
            for (i in 0 until 5) {
                val a = angle + i * (PI / 2)
                val px = (cx + cos(a) * r).toFloat()
                val py = (cy + r * sin(a)).toFloat()
                if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
            }
            // Closing each square separately keeps them as two subpaths instead of one line
            // joining them.
            path.close()
        }
        return path
    }

    // endregion
}
