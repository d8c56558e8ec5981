package com.solnotor.mywellness.domain.repository.facility

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.domain.repository.facility.remote.FacilityRemoteSource
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.data.facility.local.entity.Facility

class FacilityRepository(
    private val remoteSource: FacilityRemoteSource,
    private val storage: FacilityStorage
) {
    /**
     * Loads the app's facility from the backend, keeps it in the storage and makes it the selected
     * one in FacilityUtils. An error answer leaves both as they were.
     */
    fun fetchFacility(): LiveData<Resource<Facility>> = liveData {
        emit(Resource.loading())
        val facility = try {
            remoteSource.getFacility()
        } catch (e: Exception) {
            emit(Resource.error(e.message ?: e.toString()))
            return@liveData
        }
        storage.facility = facility
        FacilityUtils.isCustomApp = facility.customApp
        FacilityUtils.SELECTED_FACILITY_ID = facility.id
        FacilityUtils.selectedFacilityName = facility.name
        FacilityUtils.selectedFacilityChainId = facility.chainId
        FacilityUtils.selectedFacilityChainName = facility.chainName
        FacilityUtils.primaryColor = Color.parseColor(facility.primaryColor)
        FacilityUtils.secondaryColor = Color.parseColor(facility.secondaryColor)
        emit(Resource.success(facility))
    }
}
