/*
 * Formats a skill-count map entry, e.g. 3 and label Trace become "3× trace".
 */
package com.solnerix.app.presentation.games.arabicworld

internal object AlphabetSkillLabel : (Map.Entry<Skill, Int>) -> CharSequence {
    override fun invoke(it: Map.Entry<Skill, Int>): CharSequence = "${it.value}× ${it.key.label.lowercase()}"
}
