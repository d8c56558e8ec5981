/*
 * Loads facility data through load and keeps it in FacilityStorage. fetchFacility also publishes
 * the facility to FacilityUtils' static fields. Details and settings are cached per facility id,
 * while item checks are always fetched and never stored. Each call returns a fresh LiveData that
 * does its work when observed. Since fetchFacility's store step runs inside load's try, a color
 * string that Color.parseColor rejects comes back as an error Resource.
 */
package com.solnotor.mywellness.domain.repository.facility

import android.graphics.Color
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.domain.repository.load
import com.solnotor.mywellness.domain.repository.facility.remote.FacilityRemoteSource
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.data.facility.local.entity.Facility
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityDetails
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilitySettings
import java.util.Calendar

class FacilityRepository(
    private val remoteSource: FacilityRemoteSource,
    private val storage: FacilityStorage
) {
    /**
     * Loads the app's facility from the backend, keeps it in the storage and makes it the selected
     * one in FacilityUtils. An error answer leaves both as they were.
     */
    fun fetchFacility(): LiveData<Resource<Facility>> = load(store = { facility ->
        storage.facility = facility
        FacilityUtils.isCustomApp = facility.customApp
        FacilityUtils.SELECTED_FACILITY_ID = facility.id
        FacilityUtils.selectedFacilityName = facility.name
        FacilityUtils.selectedFacilityChainId = facility.chainId
        FacilityUtils.selectedFacilityChainName = facility.chainName
        FacilityUtils.primaryColor = Color.parseColor(facility.primaryColor)
        FacilityUtils.secondaryColor = Color.parseColor(facility.secondaryColor)
    }) { remoteSource.getFacility() }

    /** Whether the item is enabled and, unless [skipLocalTimeCheck], open at this hour of the local day. */
    fun checkFacilityItem(facilityItemId: String, skipLocalTimeCheck: Boolean): LiveData<Resource<Boolean>> = load {
        val item = remoteSource.getFacilityItem(facilityItemId)
        // The hour check is half-open: with openFrom 6 and openTo 22, 21:59 passes and 22:00
        // fails. If openFrom is not below openTo the range is empty and the answer is false. A
        // disabled item gives false without reading the clock.
        item.enabled && (skipLocalTimeCheck || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) in item.openFrom until item.openTo)
    }

    /**
     * With forceFetch false, a stored entry for this id answers. With true, or with no entry, the
     * backend is read and its answer replaces the entry; getFacilitySettings works the same way.
     */
    fun getFacilityDetails(facilityId: String, forceFetch: Boolean): LiveData<Resource<FacilityDetails>> =
        load(forceFetch, { storage.details[facilityId] }, { storage.details[facilityId] = it }) { remoteSource.getFacilityDetails(facilityId) }

    fun getFacilitySettings(facilityId: String, forceFetch: Boolean): LiveData<Resource<FacilitySettings>> =
        load(forceFetch, { storage.settings[facilityId] }, { storage.settings[facilityId] = it }) { remoteSource.getFacilitySettings(facilityId) }
}
