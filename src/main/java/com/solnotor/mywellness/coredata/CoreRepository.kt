package com.solnotor.mywellness.coredata

import androidx.lifecycle.LiveData
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.core.local.CoreStorage
import com.solnotor.mywellness.coredata.remote.CoreRemoteSource
import com.solnotor.mywellness.domain.repository.load

/** The user's settings kept by the backend. */
class CoreRepository(private val storage: CoreStorage, private val remote: CoreRemoteSource) {

    /** Sends the facility's contact preferences and keeps what the backend stored. */
    fun updateContactPreferences(marketing: Boolean, facilityId: String, email: String, phoneNumber: String, notes: String): LiveData<Resource<Unit>> =
        load {
            val sent = mapOf("marketing" to marketing, "email" to email, "phoneNumber" to phoneNumber, "notes" to notes)
            storage.contactPreferences[facilityId] = remote.updateContactPreferences(facilityId, sent)
        }
}
