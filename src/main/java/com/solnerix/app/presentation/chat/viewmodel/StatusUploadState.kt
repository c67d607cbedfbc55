package com.solnerix.app.presentation.chat.viewmodel

/** Progress of a status upload. */
enum class StatusUploadState { IDLE, UPLOADING, DONE, FAILED }
