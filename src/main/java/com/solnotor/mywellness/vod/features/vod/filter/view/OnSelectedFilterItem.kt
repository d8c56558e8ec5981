package com.solnotor.mywellness.vod.features.vod.filter.view

/** Called with the filter's id and the picked item, or null when the pick cleared the filter. */
typealias OnSelectedFilterItem = (id: String, item: VodFilterItem?) -> Unit
