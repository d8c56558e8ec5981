package com.solnotor.mywellness.service.api.platform.enums

/** What a feedback is about; sent by name. */
enum class FeedbackType { Club }
