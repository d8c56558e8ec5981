/*
 * Exposes three ids from the meet module's R. Two drop its meet prefix.
 */
package com.solnotor.mywellness.chime

import com.solnotor.corefit.meet.R

/** The meeting screens' view ids. */
object MeetViewIds {
    const val loadingView = R.id.loadingView
    const val continueButton = R.id.meetContinueButton
    const val videoContainer = R.id.meetVideoContainer
}
