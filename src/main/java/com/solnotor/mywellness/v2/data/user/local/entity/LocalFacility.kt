package com.solnotor.mywellness.v2.data.user.local.entity

/** The one user facility class. */
typealias LocalFacility = com.solnotor.mywellness.v2.data.user.local.model.LocalFacility
