/*
 * Immutable step record holding a number, title, titleBn, icon and times strings, and GuideText.
 */
package com.solnerix.app.data.salah

data class WuduStep(val number: Int, val title: String, val titleBn: String, val icon: String, val times: String, val text: GuideText)
