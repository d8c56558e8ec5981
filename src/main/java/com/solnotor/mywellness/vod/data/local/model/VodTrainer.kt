/*
 * A trainer's id and display name, as used by the trainer filter.
 */
package com.solnotor.mywellness.vod.data.local.model

data class VodTrainer(val id: String, val name: String)
