/*
 * Maps a group member to its name, in the shape joinToString expects for its transform argument.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.GroupMemberInfo

private object GroupMemberNameTransform : (GroupMemberInfo) -> CharSequence {
    override fun invoke(member: GroupMemberInfo): CharSequence = member.name
}
