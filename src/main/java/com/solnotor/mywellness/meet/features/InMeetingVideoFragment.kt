package com.solnotor.mywellness.meet.features

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.solnotor.mywellness.utils.android.ext.common.AppLogger
import com.solnotor.mywellness.meet.features.shared.VideoCollectionTile
import com.solnotor.mywellness.meetcore.MeetSettings
import com.solnotor.mywellness.meetcore.MeetViewIds
import kotlinx.coroutines.launch

class InMeetingVideoFragment : BaseFragment1() {

    companion object{
        const val LOG_TAG = "InMeetingVideoFragment"
    }

    /**
     * Throws on first access if MeetSettings.default() returns null.
     */
    private val meetSettings: MeetSettings by lazy { MeetSettings.default()!! }

    private var videoTile: VideoCollectionTile? = null

    // Moves the current video tile back into its container once the view has been laid out
    private fun attachVideoTile(view: View) {
        view.post {
            videoTile?.let {
                // Removing first lets the tile be re-added to this same container, since addView
                // throws while the child still has a parent.
                view.findViewById<FrameLayout>(MeetViewIds.videoContainer).removeView(it)
                view.findViewById<FrameLayout>(MeetViewIds.videoContainer)
                    .addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }
    }

    private fun log(message: String) {
        // Nothing is logged while the fragment has no context.
        context?.let {
            lifecycleScope.launch {
                AppLogger.log(this, it, LOG_TAG, 3, message)
            }
        }
    }

}
