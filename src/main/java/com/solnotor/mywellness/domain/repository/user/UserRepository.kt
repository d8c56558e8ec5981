/*
 * Loads user data through load, choosing per call whether a stored copy may answer. Profile,
 * measurements, facility info and facility lists are kept under string keys in UserStorage or
 * DataStorage. These are reused unless a fetch is forced. Summary and access checks always go to
 * the backend and store nothing. Every call returns a new LiveData that does its work when
 * observed.
 */
package com.solnotor.mywellness.domain.repository.user

import android.content.Context
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.common.core.measurement.model.MeasurementType
import com.solnotor.mywellness.domain.repository.load
import com.solnotor.mywellness.domain.repository.user.remote.UserRemoteSource
import com.solnotor.mywellness.shared.data.user.model.FacilityAccess
import com.solnotor.mywellness.shared.data.user.model.UserSummary
import com.solnotor.mywellness.storage.DataStorage
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityInfo
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.model.HeartRateProfile
import com.solnotor.mywellness.v2.data.user.local.model.LocalFacility
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile

/** The signed-in user's data: read from the backend and kept in the storages. */
class UserRepository(
    private val context: Context,
    private val dataStorage: DataStorage,
    private val userStorage: UserStorage,
    private val remote: UserRemoteSource
) {
    fun getUser(forceFetch: Boolean): LiveData<Resource<UserProfile>> =
        load(forceFetch, { userStorage.get<UserProfile>("user") }, { userStorage.put("user", it) }) { remote.getUser() }

    /**
     * getCurrentUser and getUserProfile are both getUser(false), so a profile already stored under
     * "user" is returned without reading the backend.
     */
    fun getCurrentUser() = getUser(false)

    fun getUserProfile() = getUser(false)

    /**
     * This is never forced: once a profile is stored under measurement- plus the type's string
     * form, that entry keeps answering. The same holds for getFacility under facility-<id>.
     */
    fun getMeasurement(type: MeasurementType): LiveData<Resource<HeartRateProfile>> =
        load(false, { dataStorage.get<HeartRateProfile>("measurement-$type") }, { dataStorage.put("measurement-$type", it) }) {
            remote.getMeasurement(type)
        }

    fun getFacility(facilityId: String): LiveData<Resource<FacilityInfo>> =
        load(false, { dataStorage.get<FacilityInfo>("facility-$facilityId") }, { dataStorage.put("facility-$facilityId", it) }) {
            remote.getFacility(facilityId)
        }

    fun getUserSummary(): LiveData<Resource<UserSummary>> = load { remote.getUserSummary() }

    /** The user's facilities, only those of the chain or facility [filterFacilityId] when it is not blank. */
    fun getUserFacilities(filterFacilityId: String = "", forceFetch: Boolean): LiveData<Resource<List<LocalFacility>>> =
        load(forceFetch, { userStorage.get<List<LocalFacility>>("facilities-$filterFacilityId") }, { userStorage.put("facilities-$filterFacilityId", it) }) {
            // Example: filter "42" is cached under facilities-42 and sent as ?filter=42. Because
            // forceFetch follows the defaulted parameter, a caller must pass it by name to leave
            // filterFacilityId out.
            remote.getUserFacilities(filterFacilityId)
        }

    fun getFacilityAccessList(): LiveData<Resource<List<FacilityAccess>>> =
        load { remote.getFacilityAccessList() }

    /**
     * A list that lacks this id, or an empty list, gives false.
     */
    fun hasFacilityAccess(facilityId: String): LiveData<Resource<Boolean>> =
        load { remote.getFacilityAccessList().any { it.facilityId == facilityId } }
}
