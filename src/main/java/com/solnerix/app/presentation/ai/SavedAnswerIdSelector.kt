package com.solnerix.app.presentation.ai

import com.solnerix.app.data.ai.SavedAnswer

/** List key for saved answers: each item is keyed by its id. */
internal val savedAnswerKey: (SavedAnswer) -> Any = { it.id }
