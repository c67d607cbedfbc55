package com.solnerix.app.presentation.notifications.screen

import com.solnerix.app.data.session.AppNotification

import java.util.HashSet

internal data class NotificationGroup(val key: String, val items: List<AppNotification>) {
  /**
   * Throws when items is empty, so every group needs at least one item.
   */
  val latest: AppNotification get() = items.first()
  val type: String get() = latest.type
  /** First notification of each distinct sender (trimmed, lowercased username, or id when blank). */
  val actors: List<AppNotification> get() {
    val seen = HashSet<String>()
    val list = ArrayList<AppNotification>()
    items.forEach { n ->
      val actor = n.fromUsername.trim().lowercase().ifBlank { n.id }
      // Repeat senders fail add and are skipped.
      if (seen.add(actor)) list += n
    }
    return list
  }
}
