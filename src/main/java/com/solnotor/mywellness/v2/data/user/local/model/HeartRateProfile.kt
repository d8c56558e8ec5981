package com.solnotor.mywellness.v2.data.user.local.model

import com.solnotor.mywellness.common.core.measurement.model.MeasurementType

/** One heart-rate measurement of the user (beats per minute). */
data class HeartRateProfile(val type: MeasurementType, val value: Int)
