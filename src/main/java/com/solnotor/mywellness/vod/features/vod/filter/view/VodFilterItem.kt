package com.solnotor.mywellness.vod.features.vod.filter.view

/** One choice of a filter; [tag] is the value it stands for. */
class VodFilterItem(val id: String, val name: String, val tag: Any?)
