package com.solnotor.mywellness.data.local.changes

/** Keys of local data that changed. */
data class LocalChanges(val keys: List<String>)
