/*
 * Builds a centred, white-on-dark-grey text view, then, as its last construction step, passes it
 * to MeetingMedia.bindVideoView.
 */
package com.solnotor.mywellness.meet.features.shared

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.solnotor.stub.media.MeetingMedia

/** The view the meeting's video tile draws into. */
class VideoCollectionTile(context: Context, media: MeetingMedia) : AppCompatTextView(context) {
    init {
        gravity = Gravity.CENTER
        setBackgroundColor(Color.DKGRAY)
        setTextColor(Color.WHITE)
        media.bindVideoView(this)
    }
}
