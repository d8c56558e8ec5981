package com.solnotor.mywellness.v2.data.user.local.model

/** The signed-in user as the backend sends it; also named v2.data.user.local.entity.UserProfile. */
data class UserProfile(
    val userId: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val bio: String = "",
    val imageProfile: String = "",
    val email: String = "",
    val marketing: Boolean = false,
    val profileVisibility: ProfileVisibility = ProfileVisibility.PUBLIC
) {
    enum class ProfileVisibility { PUBLIC, PRIVATE }
}
