package com.solnotor.mywellness.vod.data.local.model

/** A VOD channel; [languages] are the codes of the languages its videos come in. */
data class VodChannel(val languages: List<String>? = null)
