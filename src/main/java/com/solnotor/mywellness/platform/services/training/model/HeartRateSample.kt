package com.solnotor.mywellness.platform.services.training.model

/** A heart rate at [seconds] from the start of the activity. */
class HeartRateSample {
    var heartRate: Int = 0
    var seconds: Int = 0
}

class HeartRateSamples {
    var samples: MutableList<HeartRateSample> = mutableListOf()
}
