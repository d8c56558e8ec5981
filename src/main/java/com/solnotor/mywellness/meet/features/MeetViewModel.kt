/*
 * Holds one meeting's identifiers and the user profile, and turns them into LiveData requests
 * against a MeetRepository that is built on first use and dropped in onCleared. Callers set
 * meetingId, eventId, partitionDate and userProfile before the calls that read them. createSession
 * chains two requests: it looks up the calendar event for the selected facility, then on success
 * creates the meet session from it, reporting loading, error or success through one
 * MediatorLiveData.
 */
package com.solnotor.mywellness.meet.features

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.meet.local.MeetStorage
import com.solnotor.mywellness.meetcore.MeetRepository
import com.solnotor.mywellness.meetcore.remote.MeetNetworkClient
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.Attendee
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.JoinInfo
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.Status
import com.solnotor.mywellness.common.core.data.model.ApiCallback
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.common.core.measurement.model.MeasurementType
import com.solnotor.mywellness.common.core.session.model.MeetSession
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.data.user.local.model.HeartRateProfile
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile
import com.solnotor.mywellness.v2.features.shared.BaseFeatureViewModel
import com.solnotor.mywellness.v2.utils.AppConfig
import java.util.concurrent.TimeUnit

class MeetViewModel : BaseFeatureViewModel() {

    private var meetRepository: MeetRepository? = null

    /**
     * Every repository call goes through here, and the repository is built from the application
     * context so it does not keep the caller's Activity alive.
     */
    private fun getOrCreateRepository(context: Context): MeetRepository {
        if(meetRepository != null){
            return meetRepository!!
        }

        synchronized(this) {
            val appContext = context.applicationContext
            val storage =  MeetStorage(applicationContext = appContext)
            val networkClient = MeetNetworkClient(applicationContext = appContext, appConfig = AppConfig)
            meetRepository = MeetRepository(storage, networkClient)

            return meetRepository!!
        }
    }

    /**
     * Being lateinit, getJoinInfo and updateFacility throw UninitializedPropertyAccessException if
     * this was never set.
     */
    lateinit var userProfile: UserProfile
    var partitionDate: Int = 0
    var eventId: String = ""
    /**
     * Empty until set by the caller; getMeetingStatus, getAttendees, getJoinInfo and cancelMeeting
     * send whatever value it holds.
     */
    var meetingId: String = ""
    var sessionId: String = ""
    var name: String = ""
    var duration: Long = 0L
    /**
     * Returns the current [Status] of the meeting.
     */
    fun getMeetingStatus(context: Context): LiveData<Resource<Status>> {
        return getOrCreateRepository(context).getStatus(meetingId)
    }

    fun getAttendees(context: Context): LiveData<Resource<List<Attendee>>> {
        return getOrCreateRepository(context).getAttendees(meetingId)
    }

    fun getJoinInfo(context: Context): LiveData<Resource<JoinInfo>> {
        // The last argument is true only when the profile visibility is PRIVATE.
        return getOrCreateRepository(context).getJoinInfo(meetingId, userProfile.firstName, userProfile.lastName, userProfile.bio,
            userProfile.imageProfile, userProfile.profileVisibility == UserProfile.ProfileVisibility.PRIVATE)
    }

    fun updateFacility(context: Context, facilityId: String): LiveData<Resource<Unit>> {
        // Uses the partitionDate and eventId properties, so they must be set for the event in
        // question before this call.
        return getOrCreateRepository(context).getUpdateFacility(partitionDate, eventId, userProfile.userId, facilityId)
    }

    fun fetchUserProfile(context: Context): LiveData<Resource<UserProfile>> {
        return getUserRepository(context).getUserProfile()
    }

    fun getFcMaxMeasurement(context: Context): LiveData<Resource<HeartRateProfile>> {
        return getUserRepository(context).getMeasurement(MeasurementType.FCMax)
    }

    fun sendHeartRate(context: Context, externalId: String, hrValue: Int, userTimerMills: Long) : LiveData<Resource<Unit>>{
        return getOrCreateRepository(context).getValidateHeartRate(externalId, hrValue, userTimerMills)
    }

    fun cancelMeeting(context: Context): LiveData<Resource<Unit>> {
        return getOrCreateRepository(context).getRejectMeeting(meetingId)
    }

    override fun onCleared() {
        // After clearing, any later call would build a fresh repository rather than reuse this
        // one.
        meetRepository = null
        super.onCleared()
    }

    /**
     * The sessionId and partitionDate parameters shadow the properties of the same name, and only
     * the parameters are used here.
     */
    fun createSession(
        context: Context,
        sessionId: String,
        activityId: String,
        partitionDate: Int,
        durationMills: Long
    ): LiveData<Resource<MeetSession>> {
        val mediator = MediatorLiveData<Resource<MeetSession>>()
        // Observers see loading right away, before either request has answered.
        mediator.setValue(Resource.loading())

         val calendarLD = getCalendarRepository(context)
            .getEvent(FacilityUtils.SELECTED_FACILITY_ID, activityId, partitionDate,false)

        mediator.addSource(calendarLD, object: ApiCallback<CalendarEvent>(){
            override fun onError(data: CalendarEvent?, message: String) {
                mediator.setValue(Resource.error(message))
            }

            override fun onSuccess(data: CalendarEvent) {
                val meetLD = getOrCreateRepository(context)
                    .createSession(data, sessionId, TimeUnit.MILLISECONDS.toSeconds(durationMills))
                // The session request is only added after the calendar event arrives, so a
                // calendar error ends the chain without creating a session.
                mediator.addSource(meetLD, object: ApiCallback<MeetSession>(){
                    override fun onError(data: MeetSession?, message: String) {
                        mediator.setValue(Resource.error(message))
                    }

                    override fun onSuccess(data: MeetSession) {
                        mediator.setValue(Resource.success(data))
                    }
                })
            }

        })

        return mediator
    }

}
