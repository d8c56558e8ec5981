package com.solnotor.mywellness.v2.features.home.shared

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solnotor.mywellness.data.local.changes.LocalChanges
import com.solnotor.mywellness.data.local.changes.LocalChangesManager

/**
 * This class handles [BroadcastReceiver] and [Observer] of [LocalChanges] updating methods
 * registration (on create / on start, on stop / on destroy) and let inherited classes
 * override their methods
 */
abstract class HomeBaseFragment<T> : Fragment() {

    var firstLoad = true
    var addPaddingTop = true
    var refreshWhenCreated = true
    var loadingData = false
        private set
    var registerId = ""

    /**
     * Trigger data loading, the instance has [loadingData] set to
     * true while loading.
     *
     * @param forceFetch indicates if data should be forcefully fetched
     */
    open fun loadData(forceFetch: Boolean = false) {
        Log.d(TAG, javaClass.simpleName + " loadData forceFetch: " + forceFetch)
        // Overrides must call super so that loadingData is set. Only updateView clears it, so a
        // load that never reaches updateView keeps refresh() and onActivityCreated from loading
        // again.
        loadingData = true
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Null intents never reach onBroadcastReceived.
            intent?.let { onBroadcastReceived(it) }
        }
    }

    private val changesListener = object : Observer<LocalChanges?> {
        override fun onChanged(localChanges: LocalChanges?) {
            // Null changes are dropped, so onLocalChanged always gets a non-null value.
            localChanges?.let { onLocalChanged(it) }
        }
    }

    /**
     * This method is called after finishing downloading data. It lets inherited classes step in data update
     * and [loadingData] is set to false
     */
    open fun updateView(data: T) {
        Log.d(TAG, this.javaClass.simpleName + " updateView data: " + data)
        loadingData = false
        // Only the first updateView after creation reports the load. Later updates just clear
        // loadingData.
        if(firstLoad){
            firstLoad = false
            // With the default empty registerId, no load notification is ever sent.
            if(registerId.isNotBlank()) LocalChangesManager.notifyLoaded(registerId)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(TAG, javaClass.simpleName + " onActivityCreated, canBeRefreshed: " + canBeRefreshed())
        // This skips the initial load if one is already running. refreshWhenCreated is passed on
        // as forceFetch.
        if (!loadingData)
            loadData(refreshWhenCreated)
    }

    /**
     * Subclasses implement this method to tell whether they can be refreshed.
     *
     * @return whether the fragment can be refreshed
     */
    abstract fun canBeRefreshed(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Register the observer only when there are keys to observe
        val localChangeKeys = localChangeKeys()
        if (localChangeKeys.isNotEmpty()) {
            LocalChangesManager.register(
                javaClass, localChangeKeys
            ).observe(this, changesListener)
        }
    }

    /**
     * If there are [LocalChanges] this fragment is interested in, use this method to
     * retrieve its keys
     *
     * @return list of keys
     */
    open fun localChangeKeys(): List<String> = ArrayList()

    /**
     * This method is called when observing [LocalChanges]. Inherited classes may override it to
     * react the the change
     *
     * @param localChanges the changes reported by [LocalChanges]
     */
    open fun onLocalChanged(localChanges: LocalChanges) {}

    override fun onDestroy() {
        super.onDestroy()

        // This unregisters with a new call to localChangeKeys(), so overrides should return the
        // same keys that onCreate registered.
        LocalChangesManager.unregister(
            javaClass, localChangeKeys()
        )
    }

    override fun onStart() {
        super.onStart()

        // Register the receiver only when there are actions to listen to
        val broadcastActions = broadcastActions()
        if (broadcastActions.isNotEmpty()) {
            val filter = IntentFilter()
            for (action in broadcastActions) {
                filter.addAction(action)
            }
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(broadcastReceiver, filter)
        }
    }

    /**
     * If this fragment is interested in intercepting broadcast, override this method and return
     * the actions it is interested in
     *
     * @return the actions to which you want to listen
     */
    open fun broadcastActions(): List<String> = ArrayList()

    /**
     * This method is called when observing broadcasts. Inherited classes may override it to react
     * the the change
     *
     * @param intent the intent received
     */
    open fun onBroadcastReceived(intent: Intent) {}

    override fun onStop() {
        super.onStop()
        // This pairs with the registration in onStart, so broadcasts arrive only while the
        // fragment is started.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
    }

    /**
     * Reloads the fragment data with forceFetch set to true
     */
    fun refresh() {
        Log.d(TAG, this.javaClass.simpleName + " refresh, isDownloading: " + loadingData)
        // Call data loading function with refresh set to true only if there isn't already a request on going
        if (!loadingData) loadData(true)
    }

    companion object {
        private const val TAG = "HomeBaseFragment"
    }

}
