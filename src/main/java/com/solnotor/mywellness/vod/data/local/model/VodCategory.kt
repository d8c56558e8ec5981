package com.solnotor.mywellness.vod.data.local.model

/** A VOD category; [type] is its kind: Duration, ProgramType, Expertise, Music or Equipment. */
data class VodCategory(val id: String, val name: String, val type: String)
