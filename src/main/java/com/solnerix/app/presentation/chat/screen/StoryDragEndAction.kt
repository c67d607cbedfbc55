/*
 * Handles the end of a vertical drag on a story by reading the offset in dragY and then picking
 * one of three outcomes: close, load viewers or focus the reply field. It then springs the offset
 * back to zero. StoryDragHandler moves the same dragY during the drag, so the thresholds here are
 * compared against the total it built up.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

import kotlinx.coroutines.launch

internal class StoryDragEndAction(
    private val dragY: Animatable<Float, AnimationVector1D>,
    private val closeThreshold: Float,
    private val onClose: () -> Unit,
    private val upThreshold: Float,
    private val isMine: Boolean,
    private val story: com.solnerix.app.data.session.StoryItem?,
    private val pointerInputScope: androidx.compose.ui.input.pointer.PointerInputScope,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val isHolding: androidx.compose.runtime.MutableState<Boolean>,
    private val viewModel: com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel,
    private val showViewers: androidx.compose.runtime.MutableState<Boolean>,
    private val replyFocus: androidx.compose.ui.focus.FocusRequester
    ) : () -> Unit {
        override fun invoke() {
                    // Called with false before branching, so it runs even when no branch below
                    // matches.
                    storyViewerScreenLambda13(isHolding, false)
                    val value = dragY.value
                    // Swipe down closes; swipe up shows viewers on own story, otherwise focuses the reply field.
                    when {
                        value > closeThreshold -> onClose()
                        // This branch must stay above the plain upward case. With upThreshold 100
                        // and value -150, an own story loads viewers, and any other story reaches
                        // the reply-focus branch.
                        value < -upThreshold && isMine -> {
                            // A null story makes this branch do nothing, and the later upward
                            // branch is not tried either, because when stops at the first match.
                            story?.let {
                                viewModel.loadViewers(
                                    it
                                )
                                storyViewerScreenLambda22(showViewers, true)
                            }
                        }
                        // runCatching keeps any failure from requestFocus from escaping this
                        // callback.
                        value < -upThreshold -> runCatching { replyFocus.requestFocus() }
                    }
                    // The offset is reset after every outcome, including close.
                    scope.launch { dragY.animateTo(0f, spring(dampingRatio = 0.8f)) }
                }
    }
