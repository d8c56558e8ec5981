/*
 * Shows the meeting name from its arguments and collects the camera, microphone and heart-rate
 * address choices. Pressing Join hands these to the host activity. The Join button stays disabled
 * while a join is pending and is re-enabled only if the activity's callback reports false.
 */
package com.solnotor.mywellness.meet.features.device

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.solnotor.corefit.meet.R
import com.solnotor.mywellness.v2.features.shared.base.BaseFragment

/** Device set-up before joining: camera, microphone and heart-rate sensor; Join or Close. */
class DeviceManagementFragment : BaseFragment(R.layout.fragment_device_management) {

    interface DeviceManagementListener {
        /** Joins; [callback] tells whether the meeting was joined (false keeps this screen). */
        fun joinMeeting(cameraOn: Boolean, muted: Boolean, hrAddress: String, callback: (Boolean) -> Unit)
    }

    companion object {
        /**
         * Build the fragment here, since onViewCreated reads the name with requireArguments.
         */
        fun create(name: String) = DeviceManagementFragment().apply { arguments = Bundle().apply { putString("name", name) } }
    }

    private var onMeetingStarted: (() -> Unit)? = null

    /** Run by Close, before joining. */
    fun setOnMeetingStartedCallback(callback: () -> Unit) {
        onMeetingStarted = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.meetName).text = requireArguments().getString("name")
        view.findViewById<View>(R.id.meetCloseButton).setOnClickListener { onMeetingStarted?.invoke() }
        val join = view.findViewById<View>(R.id.meetJoinButton)
        // Muted is the inverse of the mic switch, so a checked switch sends false. The address is
        // trimmed before sending, and the call is made only if the activity implements
        // DeviceManagementListener.
        join.setOnClickListener {
            // Disabled first, so repeat taps cannot start a second join while one is pending.
            join.isEnabled = false
            (activity as? DeviceManagementListener)?.joinMeeting(
                view.findViewById<CompoundButton>(R.id.meetCameraSwitch).isChecked,
                !view.findViewById<CompoundButton>(R.id.meetMicSwitch).isChecked,
                view.findViewById<EditText>(R.id.meetHrAddress).text.toString().trim()
            ) { joined -> if (!joined) join.isEnabled = true }
        }
    }
}
