package com.solnotor.mywellness.data.local.changes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Tells registered classes of changes to the local data keys they registered for. */
object LocalChangesManager {
    private class Registration(val keys: MutableSet<String>, val changes: MutableLiveData<LocalChanges?>)

    private val registrations = mutableMapOf<Class<*>, Registration>()

    /** Register ids whose first load was reported. */
    val loaded = mutableSetOf<String>()

    fun register(owner: Class<*>, keys: List<String>): LiveData<LocalChanges?> =
        registrations.getOrPut(owner) { Registration(mutableSetOf(), MutableLiveData()) }.also { it.keys += keys }.changes

    fun unregister(owner: Class<*>, keys: List<String>) {
        val registration = registrations[owner] ?: return
        registration.keys -= keys.toSet()
        if (registration.keys.isEmpty()) registrations.remove(owner)
    }

    /** Posts to each registered class the ones of [keys] it registered for. */
    fun notifyChanged(vararg keys: String) = registrations.values.forEach { registration ->
        keys.filter { it in registration.keys }.takeIf { it.isNotEmpty() }?.let { registration.changes.value = LocalChanges(it) }
    }

    fun notifyLoaded(registerId: String) {
        loaded += registerId
    }
}
