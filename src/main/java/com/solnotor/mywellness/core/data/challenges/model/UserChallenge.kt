/*
 * Data class pairing a challenge id with its name.
 */
package com.solnotor.mywellness.core.data.challenges.model

data class UserChallenge(val id: String, val name: String)
