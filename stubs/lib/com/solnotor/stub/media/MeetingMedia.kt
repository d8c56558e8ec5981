/*
 * Stand-in for the meeting's audio/video session (the Chime media host can't be had here): it
 * reports start, stop and a dropped connection to its listener, and its video tile draws the
 * attendee's name into the view it is bound to, with the camera and microphone as set: "[video]"
 * before the name while the camera is on, "[muted]" after it while muted. Tests drop the
 * connection with [drop].
 */
package com.solnotor.stub.media

import android.widget.TextView

class MeetingMedia(private val attendeeName: String) {
    enum class State { STARTED, STOPPED, DROPPED }

    var onState: ((State) -> Unit)? = null
    var running = false
        private set
    var cameraOn = true
    var muted = false

    fun start() {
        running = true
        onState?.invoke(State.STARTED)
    }

    fun stop() = end(State.STOPPED)

    /** The connection drops. */
    fun drop() = end(State.DROPPED)

    fun bindVideoView(view: TextView) {
        view.text = listOfNotNull("[video]".takeIf { cameraOn }, attendeeName, "[muted]".takeIf { muted }).joinToString(" ")
    }

    private fun end(state: State) {
        if (!running) return
        running = false
        onState?.invoke(state)
    }
}
