package com.solnerix.app.data.session

/**
 * Upper bound on the number of members in one group chat.
 */
const val MAX_GROUP_MEMBERS = 256
