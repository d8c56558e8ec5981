/*
 * A coach by id and name; equal when both match.
 */
package com.solnotor.mywellness.v2.data.user.local.model

data class CoachItem(val id: String, val name: String)
