package com.solnotor.mywellness.platform.services.training.api.activity.request

import com.solnotor.mywellness.platform.services.training.model.ActivityMeasures
import com.solnotor.mywellness.platform.services.training.model.HeartRateSamples

/** An activity done (a live class or a VOD) sent to the training API to be saved as a session. */
class ActivityRecordRequest {
    var id: String? = null
    var facilityId: String? = null
    var title: String? = null
    var trainerImage: String? = null
    var isCancelled: Boolean = false
    var extraParams: Map<String, String> = emptyMap()
    var measures: ActivityMeasures? = null
    var heartRates: HeartRateSamples? = null
}
