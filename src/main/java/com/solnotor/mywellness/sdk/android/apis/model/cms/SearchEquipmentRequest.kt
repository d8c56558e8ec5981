package com.solnotor.mywellness.sdk.android.apis.model.cms

/** An equipment search: a text matched in name or tags (blank: all), and the page. */
data class SearchEquipmentRequest(val query: String = "", val page: Int = 0, val pageSize: Int = 20)
