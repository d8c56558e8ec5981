package com.solnotor.mywellness.v2.features.home.data

import android.content.Context
import androidx.fragment.app.Fragment
import com.solnotor.mywellness.v2.features.home.HomeViewModel
import com.solnotor.mywellness.v2.features.shared.widget.navigation.MyWellnessNavigationView
import com.solnotor.mywellness.v2.utils.feature.AuthFlowHost

/**
 * SETTINGS holds the string "More", not "Settings", so anything matching on these keys must
 * compare against the value, not the constant's name.
 */
interface HomeInterface : AuthFlowHost {
    companion object {
        const val MY_MOVEMENT = "MyMovement"
        const val FACILITY_AREA = "FacilityArea"
        const val RESULTS = "Results"
        const val SETTINGS = "More"
    }

    fun getHomeBottomBarItem(context: Context, nav: MyWellnessNavigationView, homeViewModel: HomeViewModel): List<MyWellnessNavigationView.Item>
    fun getHomeFragment(item: MyWellnessNavigationView.Item): Fragment
}
