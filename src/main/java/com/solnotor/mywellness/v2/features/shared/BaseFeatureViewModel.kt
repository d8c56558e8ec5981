/*
 * Lazily builds and caches one user repository and one calendar repository per ViewModel, so every
 * caller of the same instance shares them.
 */
package com.solnotor.mywellness.v2.features.shared

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.domain.repository.calendar.CalendarRepository
import com.solnotor.mywellness.domain.repository.calendar.remote.CalendarRemoteSource
import com.solnotor.mywellness.domain.repository.user.UserRepository
import com.solnotor.mywellness.domain.repository.user.remote.UserRemoteSource
import com.solnotor.mywellness.storage.DataStorage
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile
import com.solnotor.mywellness.v2.utils.AppConfig

/** A feature's ViewModel with the shared repositories, each built on first use (application context). */
open class BaseFeatureViewModel : ViewModel() {
    /**
     * Null until first requested, and never reset afterwards.
     */
    private var userRepository: UserRepository? = null
    private var calendarRepository: CalendarRepository? = null

    /**
     * The context is used only on the first call; later calls return the cached repository
     * whatever context they pass.
     */
    fun getUserRepository(context: Context): UserRepository = userRepository ?: context.applicationContext.let {
        UserRepository(it, DataStorage.newInstance(it), UserStorage(it), UserRemoteSource(it, AppConfig))
    }.also { userRepository = it }

    /**
     * Uses the same caching as getUserRepository, with only a remote source.
     */
    fun getCalendarRepository(context: Context): CalendarRepository =
        calendarRepository ?: CalendarRepository(CalendarRemoteSource(context.applicationContext)).also { calendarRepository = it }

    /**
     * Goes through getUserRepository, so it may build the repository first.
     */
    fun getUser(context: Context): LiveData<Resource<UserProfile>> = getUserRepository(context).getCurrentUser()
}
