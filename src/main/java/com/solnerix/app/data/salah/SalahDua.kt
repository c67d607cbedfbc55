package com.solnerix.app.data.salah

/** A dua connected to prayer.
 * @property id Identifier of this dua.
 * @property title Title of the dua.
 * @property times Description of when this dua is recited.
 * @property source Source citation for the dua.
 * @property prayers Prayer names this dua applies to.
 * @property text The recited text as [GuideText].
 * @property isTasbih Marks the dua as a repetitive dhikr.
 */
data class SalahDua(
    val id: String,
    val title: String,
    val times: String,
    val source: String,
    val prayers: Set<String>,
    val text: GuideText,
    val isTasbih: Boolean = false,
)
