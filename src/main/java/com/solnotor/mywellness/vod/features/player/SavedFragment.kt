/*
 * Shows the saved screen, whose single results button opens the home activity on its results
 * section.
 */
package com.solnotor.mywellness.vod.features.player

import android.os.Bundle
import android.view.View
import com.solnotor.corefit.vod.R
import com.solnotor.mywellness.common.core.session.model.MeetSession
import com.solnotor.mywellness.v2.features.home.HomeActivity
import com.solnotor.mywellness.v2.features.home.data.HomeInterface
import com.solnotor.mywellness.v2.features.shared.base.BaseFragment
import com.solnotor.sdk.theme.widget.SolnotorButton

class SavedFragment : BaseFragment(R.layout.fragment_vod_saved) {

    companion object {
        /**
         * The session argument is not used; each call returns a new fragment with no arguments.
         */
        fun newInstance(data: MeetSession): SavedFragment {
            return SavedFragment()
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The button id comes from the mywellness R class, not the vod module's R used for the
        // layout.
        view.findViewById<SolnotorButton>(com.solnotor.mywellness.R.id.resultsButton).setOnClickListener{
            startActivity(HomeActivity.newIntent(requireContext(), HomeInterface.RESULTS))
        }


    }


}
