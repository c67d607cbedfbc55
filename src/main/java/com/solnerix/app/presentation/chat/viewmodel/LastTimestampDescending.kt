/*
 * Orders conversation summaries newest first by passing the second row's lastTimestamp as the
 * first argument to compareValues, so timestamps 200 and 100 put 200 ahead.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.ConversationSummary

import java.util.Comparator

import kotlin.comparisons.compareValues

private class LastTimestampDescending : Comparator<ConversationSummary> {

    override fun compare(conv1: ConversationSummary, conv2: ConversationSummary): Int = compareValues(a = conv2.lastTimestamp, b = conv1.lastTimestamp)

}
