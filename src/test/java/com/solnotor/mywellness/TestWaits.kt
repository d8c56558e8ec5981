/*
 * Waits the tests share: the main looper is idled (its clock not moved) while the backend stand-in
 * answers on its own threads, until what the test waits for has happened.
 */
package com.solnotor.mywellness

import android.os.Looper
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.common.core.data.model.Resource.Status
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until [done] holds, for about 10 s at most; answers whether it held. */
fun idleUntil(done: () -> Boolean): Boolean {
    repeat(1000) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return true; Thread.sleep(10) }
    return false
}

/** The values emitted, observed until one is [done] (or the wait of [idleUntil] ends). */
fun <T> LiveData<T>.values(done: (T) -> Boolean): List<T> {
    val seen = mutableListOf<T>()
    observeForever { seen += it }
    idleUntil { seen.any(done) }
    return seen
}

/** The last value emitted once one is no longer LOADING; with [loadingFirst], after checking that LOADING came first. */
fun <T> LiveData<Resource<T>>.result(loadingFirst: Boolean = true): Resource<T> =
    values { it.status != Status.LOADING }.also { if (loadingFirst) assertEquals(Status.LOADING, it.first().status) }.last()
