package com.solnotor.mywellness.common.core.session.model

/** A saved training session (a live meeting, a live class or a VOD), as the server answers it. */
data class MeetSession(val id: String? = null, val title: String? = null)
