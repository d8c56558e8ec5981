package com.solnotor.mywellness.common.core.measurement.model

/** A measurement of the user kept by the backend, sent by name. */
enum class MeasurementType { FCMax }
