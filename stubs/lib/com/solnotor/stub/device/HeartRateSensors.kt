/*
 * Stand-in for heart-rate sensors reached by their Bluetooth address (no Bluetooth or sensor can
 * be had here). Connecting to an address hands every later reading of that sensor to the
 * listener; readings are whatever a test sends with [HeartRateSensors.beat].
 */
package com.solnotor.stub.device

object HeartRateSensors {
    private val listeners = mutableMapOf<String, (bpm: Int) -> Unit>()

    fun connect(address: String, onHeartRate: (bpm: Int) -> Unit) {
        listeners[address] = onHeartRate
    }

    fun disconnect(address: String) {
        listeners.remove(address)
    }

    /** The sensor at [address] measures [bpm]. */
    fun beat(address: String, bpm: Int) {
        listeners[address]?.invoke(bpm)
    }
}
