package com.solnerix.app.i18n

/** Longest literal first. */
private val LiteralLengthDescending = Comparator<Lang.Template> { a, b -> b.literalLength.compareTo(a.literalLength) }
