/*
 * Gives the splash screen the user profile by converting what the inherited getUser(context)
 * returns into a LiveData of Resource2 with toResourceLiveData.
 */
package com.solnotor.mywellness.v2.features.splash

import android.content.Context
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.extensions.lifecycle.livedata.toResourceLiveData
import com.solnotor.mywellness.library.common.data.model.Resource2
import com.solnotor.mywellness.v2.data.user.local.entity.UserProfile
import com.solnotor.mywellness.v2.features.shared.BaseFeatureViewModel

class SplashRepository : BaseFeatureViewModel() {

    fun fetchUser(context: Context): LiveData<Resource2<UserProfile>> {
        return getUser(context).toResourceLiveData()
    }
}
