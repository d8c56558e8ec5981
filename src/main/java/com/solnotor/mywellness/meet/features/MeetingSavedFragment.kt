/*
 * Shows a confirmation after a meeting session is saved and passes a tap on its continue button to
 * whatever callback the caller set.
 */
package com.solnotor.mywellness.meet.features

import android.os.Bundle
import android.view.View
import com.solnotor.corefit.meet.R
import com.solnotor.mywellness.chime.MeetViewIds
import com.solnotor.mywellness.common.core.session.model.MeetSession
import com.solnotor.mywellness.v2.features.shared.base.BaseFragment
import com.solnotor.sdk.theme.widget.SolnotorButton

class MeetingSavedFragment : BaseFragment(R.layout.fragment_meeting_saved) {

    companion object {
        fun createFor(@Suppress("UNUSED_PARAMETER") data: MeetSession) = MeetingSavedFragment()
    }

    /**
     * Set by the caller before the tap; if it is still null, the tap does nothing.
     */
    var onClick: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<SolnotorButton>(MeetViewIds.continueButton)
                .setOnClickListener { onClick?.invoke() }
    }
}
