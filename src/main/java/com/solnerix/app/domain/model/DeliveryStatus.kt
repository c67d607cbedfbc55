package com.solnerix.app.domain.model

/** Delivery/read state of an outgoing message. */
enum class DeliveryStatus { SENDING, SENT, DELIVERED, SEEN, FAILED }
