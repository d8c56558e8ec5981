/*
 * Data class for a closed challenge's id, name and position.
 */
package com.solnotor.mywellness.core.data.challenges.model

data class ClosedUserChallenge(val id: String, val name: String, val position: Int)
