package com.solnotor.mywellness.platform.services.measure.model

/** One measured value of an activity, of a [type] in a [unit]. */
class Measure {
    var type: MeasureType? = null
    var unit: MeasureUnit? = null
    var `val`: Double = 0.0
}

enum class MeasureType { Duration }

enum class MeasureUnit { Sec }
