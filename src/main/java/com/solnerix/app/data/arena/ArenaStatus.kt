/*
 * Release states of an arena item; ArenaItem counts only AVAILABLE as available.
 */
package com.solnerix.app.data.arena

enum class ArenaStatus { AVAILABLE, COMING_SOON }
