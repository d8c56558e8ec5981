package com.solnotor.mywellness.v2.data.user.local.entity

/** The one user class. */
typealias UserProfile = com.solnotor.mywellness.v2.data.user.local.model.UserProfile
