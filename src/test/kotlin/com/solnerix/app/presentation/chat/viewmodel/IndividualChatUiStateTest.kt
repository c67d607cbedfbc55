package com.solnerix.app.presentation.chat.viewmodel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// Who may send in a chat, and how senders are named in a group.
class IndividualChatUiStateTest {
    private val members = listOf(
        GroupMemberInfo("amal", "Amal K", null, isAdmin = true),
        GroupMemberInfo("omar", "Omar", null, isAdmin = false),
    )

    @Test
    fun sendingRules() {
        assertTrue(IndividualChatUiState().canSend)
        assertFalse(IndividualChatUiState(blockedByMe = true).canSend)
        assertFalse(IndividualChatUiState(blockedByOther = true).canSend)
        // In a group, blocks don't apply but membership and the admins-only setting do.
        assertTrue(IndividualChatUiState(isGroup = true, blockedByOther = true).canSend)
        assertFalse(IndividualChatUiState(isGroup = true, isMember = false).canSend)
        assertFalse(IndividualChatUiState(isGroup = true, onlyAdminsSend = true).canSend)
        assertTrue(IndividualChatUiState(isGroup = true, onlyAdminsSend = true, isAdmin = true).canSend)
    }

    @Test
    fun senderNames() {
        val s = IndividualChatUiState(myUsername = "Omar ", isGroup = true, members = members)
        assertEquals("You", s.nameOf("omar"))
        assertEquals("Amal K", s.nameOf(" Amal"))
        assertEquals("left_member", s.nameOf("@left_member"))
    }
}
