/*
 * Turns a plain string of lightweight Markdown into Compose text blocks, and also provides the bot
 * avatar and source chip widgets, all colored from LocalSalahPalette. MarkdownText reads the input
 * one line at a time and sorts each line into a heading, rule, quote, Arabic block, bullet,
 * numbered item or plain text. Plain lines collect in a buffer that is emitted as one paragraph
 * when a blank or block line arrives. Inline spans are handled by inlineMarkdown, and isArabicLine
 * chooses right-to-left display.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahPalette

/* ─────────────  Lightweight Markdown (no dependency)  ─────────────
   Handles: # headings, **bold**, *italic*, `code`, - / * / 1. lists,
   > blockquotes, ---, and Arabic detection. */

// A line counts as Arabic when it has at least 3 letters and at least 70%
// of them fall in the Arabic Unicode blocks.
private fun isArabicLine(line: String): Boolean =
    line.filter { it.isLetter() }.let { letters ->
        letters.length >= 3 && letters.count {
            // The ratio test uses integers only. For example, 5 letters with 4 of them Arabic
            // gives 40 >= 35, so the line counts as Arabic.
            it.code in 0x0600..0x06FF || it.code in 0x0750..0x077F ||
                it.code in 0xFB50..0xFDFF || it.code in 0xFE70..0xFEFF
        } * 10 >= letters.length * 7
    }

/**
 * Scans left to right with index i. Each branch either takes a whole span and jumps past its
 * closing marker, or appends one character as-is and moves on by one, so the loop always advances.
 * Unclosed markers come out as literal text. Span content is appended raw, so markers inside a
 * span are not parsed again.
 */
fun inlineMarkdown(text: String, accent: Color): AnnotatedString = buildAnnotatedString {
    var i = 0
    while (i < text.length) {
        when {
            // Checked before the single '*' case so bold wins. For example, "**hi**" finds end=4,
            // emits bold "hi" and sets i=6.
            text.startsWith("**", i) -> {
                val end = text.indexOf("**", i + 2)
                if (end > i) { withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(text.substring(i + 2, end)) }; i = end + 2 }
                else { append(text[i]); i++ }
            }
            text[i] == '*' || text[i] == '_' -> {
                val marker = text[i]
                val end = text.indexOf(marker, i + 1)
                // Only treat as italic when the closing marker is on the
                // same line AND the marker isn't glued to a word on the
                // opening side (e.g. a stray "5*3" multiplication).
                val sameLine = end > i + 1 && text.substring(i + 1, end).contains('\n').not()
                // Only the opening side is checked. In "snake_case" the '_' follows a letter, so
                // it is appended literally.
                val wordBefore = i > 0 && text[i - 1].isLetterOrDigit()
                if (sameLine && !wordBefore) { withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(text.substring(i + 1, end)) }; i = end + 1 }
                else { append(marker); i++ }
            }
            // Code spans take the accent color. Unlike italic, they may run across a newline.
            text[i] == '`' -> {
                val end = text.indexOf('`', i + 1)
                if (end > i) { withStyle(SpanStyle(color = accent, fontWeight = FontWeight.Medium)) { append(text.substring(i + 1, end)) }; i = end + 1 }
                else { append('`'); i++ }
            }
            else -> { append(text[i]); i++ }
        }
    }
}

/**
 * color falls back to palette.text. Body line height is 1.5× textSize, so 15 gives 22.5sp.
 */
@Composable
fun MarkdownText(markdown: String, textSize: Int = 15, color: Color? = null) {
    val palette = LocalSalahPalette.current
    val textColor = color ?: palette.text
    // Lets a selection run across all the blocks in the column.
    SelectionContainer {
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Group consecutive plain lines into single paragraphs.
            val para = StringBuilder()
            // A local composable that closes over para. It emits a Text only when the buffer holds
            // non-whitespace, then clears it. Each block branch calls it first so the pending
            // paragraph renders above that block.
            @Composable
            fun flushPara() {
                if (para.isNotBlank()) {
                    Text(
                        inlineMarkdown(para.toString().trim(), palette.green),
                        color = textColor, fontSize = textSize.sp, lineHeight = (textSize * 1.5f).sp
                    )
                }
                para.clear()
            }

            // Removing "\r" lets CRLF input split the same as LF. Trimming removes indentation, so
            // indented list lines are still detected, but their nesting is lost.
            markdown.replace("\r", "").split("\n").forEach { rawLine ->
                val line = rawLine.trimEnd().trim()
                // Branch order matters. "***" is taken as a rule before the bullet test, and the
                // Arabic test runs before the list tests, so an Arabic line starting with "- " is
                // shown as an Arabic block with the dash kept.
                when {
                    line.isEmpty() -> flushPara()
                    line.startsWith("#") -> {
                        flushPara()
                        // level counts the leading '#'. "## Title" gives level 2, which is green
                        // at textSize+2, while "###" uses the body color at +1. No space is needed
                        // after '#', so "#tag" becomes a heading.
                        val level = line.takeWhile { it == '#' }.length
                        val content = line.dropWhile { it == '#' }.trim()
                        Text(inlineMarkdown(content, palette.green),
                            color = if (level <= 2) palette.green else textColor,
                            fontSize = (textSize + (if (level <= 2) 2 else 1)).sp, fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(top = 6.dp))
                    }
                    // Only these exact three-character lines draw a rule. "----" falls through to
                    // paragraph text.
                    line == "---" || line == "***" -> {
                        flushPara()
                        Box(Modifier.fillMaxWidth().height(1.dp).background(palette.border))
                    }
                    line.startsWith(">") -> {
                        flushPara()
                        // IntrinsicSize.Min gives the row the height of its tallest child, so the
                        // 3dp bar's fillMaxHeight matches the quote text.
                        Row(Modifier.height(IntrinsicSize.Min), horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top) {
                            Box(Modifier.width(3.dp).fillMaxHeight().background(palette.gold))
                            Spacer(Modifier.width(10.dp))
                            // drop(1) removes a single '>', so ">> x" shows "> x".
                            Text(inlineMarkdown(line.drop(1).trim(), palette.green), color = textColor,
                                fontSize = textSize.sp, fontStyle = FontStyle.Italic, lineHeight = (textSize * 1.5f).sp)
                        }
                    }
                    isArabicLine(line) -> {
                        flushPara()
                        // Arabic lines skip inlineMarkdown and only strip "**", so other markers
                        // stay visible. With textSize 15 the font is 22sp and the line height
                        // 39.6sp.
                        Text(line.replace("**", ""), color = textColor,
                            fontSize = (textSize + 7).sp, lineHeight = ((textSize + 7) * 1.8f).sp,
                            textAlign = TextAlign.Right,
                            modifier = Modifier.fillMaxWidth()
                                .clip(RoundedCornerShape(12.dp))
                                .background(palette.mint.copy(alpha = 0.6f))
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            style = TextStyle(
                                textDirection = TextDirection.Rtl
                            ))
                    }
                    // drop(2) below removes the marker and its space. "• " is also two characters.
                    line.startsWith("- ") || line.startsWith("* ") || line.startsWith("• ") -> {
                        flushPara()
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                            Text("•", color = palette.green, fontSize = textSize.sp, fontWeight = FontWeight.Bold, modifier = Modifier.width(16.dp))
                            Text(inlineMarkdown(line.drop(2), palette.green), color = textColor,
                                fontSize = textSize.sp, lineHeight = (textSize * 1.5f).sp)
                        }
                    }
                    // Matches one or two digits, then '.' or ')', then a space. For "12) Step" the
                    // number is "12)" and the text is "Step". "100. x" does not match and becomes
                    // paragraph text.
                    Regex("""^\d{1,2}[.)] """).containsMatchIn(line) -> {
                        flushPara()
                        val number = line.substringBefore(' ')
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                            Text(number, color = palette.green, fontSize = textSize.sp, fontWeight = FontWeight.Bold, modifier = Modifier.width(24.dp))
                            Text(inlineMarkdown(line.substringAfter(' '), palette.green), color = textColor,
                                fontSize = textSize.sp, lineHeight = (textSize * 1.5f).sp)
                        }
                    }
                    else -> {
                        // Consecutive plain lines are joined with a single space, so line breaks
                        // inside a paragraph become spaces.
                        if (para.isNotEmpty()) para.append(' ')
                        para.append(line)
                    }
                }
            }
            // Emits the last paragraph when the input does not end with a blank line.
            flushPara()
        }
    }
}

/* ─────────────  Bot avatar  ───────────── */

@Composable
fun BotAvatar(size: Int = 34) {
    val p = LocalSalahPalette.current
    // The gradient runs from a fixed green to palette.greenDeep. The emoji is half the size, so 34
    // gives 17sp.
    Box(
        modifier = Modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(Brush.linearGradient(listOf(Color(0xFF23A064), p.greenDeep))),
        contentAlignment = Alignment.Center
    ) {
        Text("🤖", fontSize = (size * 0.5f).sp)
    }
}

/* ─────────────  Source chip  ───────────── */

@Composable
fun SourceChip(text: String, onClick: (() -> Unit)?) {
    // clip comes before background and clickable, so both the fill and the ripple follow the
    // rounded shape. clickable comes before padding, so the padded area is tappable too. The click
    // modifier is added only when onClick is non-null.
    val p = LocalSalahPalette.current
    Text(
        "📖 $text",
        color = p.green, fontSize = 12.sp, fontWeight = FontWeight.Medium,
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(p.mint)
            .border(1.dp, p.green.copy(alpha = 0.2f), RoundedCornerShape(12.dp))
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 10.dp, vertical = 5.dp)
    )
}
