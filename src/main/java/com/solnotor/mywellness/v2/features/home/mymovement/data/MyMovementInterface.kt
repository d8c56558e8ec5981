package com.solnotor.mywellness.v2.features.home.mymovement.data

import android.content.Context
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.sdk.android.apis.model.messenger.UnreadMessage
import com.solnotor.mywellness.core.data.resource.model.Resource2
import com.solnotor.mywellness.core.data.challenges.model.ClosedUserChallenge
import com.solnotor.mywellness.core.data.challenges.model.UserChallenge
import com.solnotor.mywellness.core.data.training.model.TrainingProgram
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarItem
import com.solnotor.mywellness.v2.data.user.local.model.CoachItem
import com.solnotor.mywellness.v2.features.home.tiles.base.BaseHomeTileFragment
import com.solnotor.mywellness.v2.utils.feature.AuthFlowHost

@Keep
interface MyMovementInterface : AuthFlowHost {



    /**
     * Tile keys are plain case-sensitive strings, e.g. "nextClasses" and "NextClasses" are
     * different keys.
     */
    companion object {
        const val COACH = "coach"
        const val NEXT_CLASSES = "nextClasses"
        const val CHALLENGES = "challenges"
        const val TRAINING_PROGRAMS = "trainingPrograms"
        const val SPACE = "space"
        const val DIY = "diy"
        const val ADD_RESULTS = "addResults"
    }

    fun getMyMovementTiles(): LiveData<Resource2<List<BaseHomeTileFragment<*>>>>
    fun getMyMovementFragment(context: Context, tile: String): BaseHomeTileFragment<*>
    fun getUpcomingSectionFragment(section: UpcomingSection): Fragment
    fun getUpcomingSections(context: Context, forceFetch: Boolean): LiveData<Resource2<List<UpcomingSection>>>
    fun getUpcomingSectionChanges(): List<String>
    fun getNextClasses(context: Context, forceFetch: Boolean): LiveData<Resource2<CalendarItem>>
    fun getNextClassesInWaitingList(context: Context, forceFetch: Boolean): LiveData<Resource2<CalendarItem>>
    fun getNextServices(context: Context, forceFetch: Boolean): LiveData<Resource2<CalendarItem>>
    fun getUserChallenges(context: Context, forceFetch: Boolean): LiveData<Resource2<List<UserChallenge>>>
    fun getUserClosedChallenges(context: Context, forceFetch: Boolean): LiveData<Resource2<List<ClosedUserChallenge>>>
    fun getTrainingPrograms(context: Context, forceFetch: Boolean): LiveData<Resource2<TrainingProgram>>

    fun onInfoFragmentClicked(activity: FragmentActivity, id: String)
    fun loadMyMovementTiles(context: Context)
    fun getCoaches(context: Context, forceFetch: Boolean): LiveData<Resource2<List<CoachItem>>>
    /**
     * The default lives on the interface; overriding implementations inherit it and cannot
     * redeclare it, so callers omitting facilityId pass null.
     */
    fun getUnreadMessageCount(context: Context, channel: String, facilityId: String? = null): LiveData<Resource2<List<UnreadMessage>>>

    /**
     * Equality needs both id and name, so sections sharing an id but differing in name are
     * distinct.
     */
    class UpcomingSection(val id: String, val name: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is UpcomingSection && id == other.id && name == other.name
        }

        // Combines the same two fields equals compares (id.hashCode() * 31 + name.hashCode()),
        // keeping equal sections equal in hash-based sets and maps.
        override fun hashCode(): Int {
            return id.hashCode() * 31 + name.hashCode()
        }

        override fun toString(): String {
            return "UpcomingSection(id=$id, name=$name)"
        }
    }
}
