/*
 * Declares what a splash flow host implements on top of AuthFlowHost. checkLoginStatus reports a
 * LoginStatus wrapped in Resource2 through LiveData, and each of the three start methods launches
 * an authentication flow from a given activity.
 */
package com.solnotor.mywellness.v2.features.splash.data

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.library.common.data.model.Resource2
import com.solnotor.mywellness.v2.utils.module.AuthFlowHost

interface SplashInterface : AuthFlowHost {
    /**
     * Five singleton states, so a when over LoginStatus can be exhaustive without an else branch.
     */
    sealed class LoginStatus {
        object LoggedIn       : LoginStatus()
        object LoggedOut      : LoginStatus()
        object PolicyRequired : LoginStatus()
        object MergeRequired  : LoginStatus()
        object Unknown        : LoginStatus()
    }

    override fun onCreate(context: Context)

    fun checkLoginStatus(context: Context, flag: Int): LiveData<Resource2<LoginStatus>>

    fun startAuthenticationMergeMultipleUser(activity: AppCompatActivity)

    fun startAuthenticationFlow(activity: AppCompatActivity)

    fun startAuthenticationAcceptPolicyFlow(activity: AppCompatActivity)
}
