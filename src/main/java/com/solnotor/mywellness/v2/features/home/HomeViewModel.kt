/*
 * Serves the home screen with LiveData resources drawn from four repositories: facility, user,
 * notifications and core. Each public method takes a Context, gets the needed repository through
 * its getter, and hands the call straight to it. Each getter builds its repository on first use
 * from the application context and AppConfig, then caches it in a field. The only state kept is
 * these four cached repositories, which onCleared drops. Callers observe the returned LiveData for
 * the loading, success or error Resource.
 */
package com.solnotor.mywellness.v2.features.home

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.solnotor.mywellness.core.local.CoreStorage
import com.solnotor.mywellness.sdk.android.apis.model.notifications.NotificationUnread
import com.solnotor.mywellness.storage.DataStorage
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.shared.data.user.model.UserSummary
import com.solnotor.mywellness.shared.data.user.model.FacilityAccess
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityDetails
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilitySettings
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityInfo
import com.solnotor.mywellness.v2.data.notifications.local.NotificationsStorage
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility
import com.solnotor.mywellness.v2.data.user.local.entity.UserProfile
import com.solnotor.mywellness.v2.utils.AppConfig
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.coredata.CoreRepository
import com.solnotor.mywellness.coredata.remote.CoreRemoteSource
import com.solnotor.mywellness.domain.repository.facility.FacilityRepository
import com.solnotor.mywellness.domain.repository.facility.remote.FacilityRemoteSource
import com.solnotor.mywellness.domain.repository.notifications.NotificationRepository
import com.solnotor.mywellness.domain.repository.notifications.remote.NotificationRemoteSource
import com.solnotor.mywellness.domain.repository.user.UserRepository
import com.solnotor.mywellness.domain.repository.user.remote.UserRemoteSource

/**
 * Nothing here holds a Context, so every public method needs one passed in to build the repository
 * it needs on first use.
 */
class HomeViewModel: ViewModel() {

    /**
     * Null until the first facility call, and null again after onCleared.
     */
    private var facilityRepository: FacilityRepository? = null
    private fun getFacilityRepository(context: Context) : FacilityRepository {
        // Once cached, the instance is returned without taking the lock. Only the creation path
        // synchronizes, on this ViewModel, and all four getters share that monitor.
        return facilityRepository ?: synchronized(this) {
            // Building from the application context keeps the repository from holding the caller's
            // Activity or Fragment context, which this ViewModel can outlive.
            val appContext = context.applicationContext
            FacilityRepository(
                FacilityRemoteSource(appContext, AppConfig),
                FacilityStorage(appContext)
            ).also {
                // Storing the new instance before it is returned means the next call takes the
                // cached branch.
                facilityRepository = it
            }
        }
    }

    private var userRepository: UserRepository? = null
    /**
     * Same lazy pattern as the facility getter. This repository is the only one here built with a
     * DataStorage as well as its own storage and remote source.
     */
    private fun getUserRepository(context: Context): UserRepository {
        return userRepository ?: synchronized(this) {
            val appContext = context.applicationContext
            UserRepository(
                appContext,
                DataStorage.newInstance(appContext),
                UserStorage(appContext),
                UserRemoteSource(appContext, AppConfig)
            ).also {
                userRepository = it
            }
        }
    }

    private var notificationRepository: NotificationRepository? = null
    /**
     * Same lazy pattern. NotificationsStorage is built without a context, while the remote source
     * gets the application context.
     */
    private fun getNotificationRepository(context: Context): NotificationRepository {
        return notificationRepository ?: synchronized(this) {
            val appContext = context.applicationContext
            NotificationRepository(appContext, NotificationsStorage(), NotificationRemoteSource(appContext, AppConfig)).also {
                notificationRepository = it
            }
        }
    }

    private var coreRepository: CoreRepository? = null
    /**
     * Same lazy pattern. The core repository is used only for updating contact preferences.
     */
    private fun getCoreRepository(context: Context): CoreRepository {
        return coreRepository ?: synchronized(this) {
            val appContext = context.applicationContext
            CoreRepository(CoreStorage(), CoreRemoteSource(appContext, AppConfig)).also {
                coreRepository = it
            }
        }
    }

    /**
     * Drops all four references. A call after this would build a new repository through its
     * getter.
     */
    override fun onCleared() {
        facilityRepository = null
        userRepository = null
        notificationRepository = null
        coreRepository = null
    }

    /**
     * skipLocalTimeCheck is passed through unchanged, and the facility repository decides how to
     * use it.
     */
    fun checkFacilityItem(context: Context, facilityItemId: String, skipLocalTimeCheck: Boolean): LiveData<Resource<Boolean>> = getFacilityRepository(context).checkFacilityItem(facilityItemId, skipLocalTimeCheck)
    /**
     * Facility info comes from the user repository, while details and settings below come from the
     * facility repository.
     */
    fun getFacility(context: Context, facilityId: String): LiveData<Resource<FacilityInfo>> = getUserRepository(context).getFacility(facilityId)
    /**
     * forceFetch defaults to false and is passed through. The repository decides whether to serve
     * stored data or fetch.
     */
    fun getFacilityDetails(context: Context, facilityId: String, forceFetch: Boolean = false): LiveData<Resource<FacilityDetails>> = getFacilityRepository(context).getFacilityDetails(facilityId, forceFetch)
    fun getFacilitySettings(context: Context, facilityId: String, forceFetch: Boolean = false): LiveData<Resource<FacilitySettings>> = getFacilityRepository(context).getFacilitySettings(facilityId, forceFetch)

    fun getUserSummary(context: Context): LiveData<Resource<UserSummary>> = getUserRepository(context).getUserSummary()
    fun getUnreadNotifications(context: Context): LiveData<Resource<NotificationUnread>> = getNotificationRepository(context).getUnreadNotifications()

    fun getUser(context: Context): LiveData<Resource<UserProfile>> = getUserRepository(context).getCurrentUser()
    /**
     * Passes no filter id. The filtered variant below computes its default from FacilityUtils each
     * time it is called, so a selection change takes effect on the next call.
     */
    fun getUserFacilityList(context: Context, forceFetch: Boolean = false): LiveData<Resource<List<LocalFacility>>> =
        getUserRepository(context).getUserFacilities(forceFetch = forceFetch)
    // By default filters on the selected chain, else on the selected facility when the flag is set
    fun getFilteredUserFacilities(
        context: Context,
        filterFacilityId: String = if (FacilityUtils.isChainSelected()) FacilityUtils.selectedFacilityChainId else if (FacilityUtils.isCustomApp) FacilityUtils.SELECTED_FACILITY_ID else "",
        forceFetch: Boolean = false
    ): LiveData<Resource<List<LocalFacility>>> =
        getUserRepository(context).getUserFacilities(filterFacilityId, forceFetch)
    /**
     * Despite the name, this only asks the user repository for the user with the given forceFetch
     * and returns the profile resource. It sends no preference value.
     */
    fun updateMarketingPreference(context: Context, forceFetch: Boolean = false): LiveData<Resource<UserProfile>> =
        getUserRepository(context).getUser(forceFetch)
    fun getFacilityAccessList(context: Context): LiveData<Resource<List<FacilityAccess>>> = getUserRepository(context).getFacilityAccessList()
    /**
     * The user repository produces the access answer for the given facility id as a Boolean
     * resource.
     */
    fun hasFacilityAccess(context: Context, facilityId: String): LiveData<Resource<Boolean>> = getUserRepository(context).hasFacilityAccess(facilityId)

    /**
     * All five values go unchanged to the core repository. The resource carries Unit, so observers
     * learn only whether the update succeeded.
     */
    fun updateFacilityContactPreferences(context: Context, marketing: Boolean, facilityId: String, email: String, phoneNumber: String, notes: String): LiveData<Resource<Unit>> =
        getCoreRepository(context).updateContactPreferences(marketing, facilityId, email, phoneNumber, notes)
}
