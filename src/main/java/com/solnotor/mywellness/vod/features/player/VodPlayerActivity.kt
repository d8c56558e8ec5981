/*
 * Starts playback by fetching the streaming URL and the bookmark state from VodService, storing
 * them in the shared PlayerViewModel and attaching PlayerFragment. It then waits for the view
 * model's completed flag to save the workout and show SavedFragment with the saved session. The
 * extras are read from the intent on each access.
 */
package com.solnotor.mywellness.vod.features.player

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.solnotor.mywellness.data.network.core.common.ApiSuccessResponse
import com.solnotor.mywellness.service.api.ClientFactory
import com.solnotor.mywellness.vod.data.local.entity.LocalVod
import com.solnotor.mywellness.vod.data.remote.VodService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import videoplayer.core.ui.fragment.VideoPlayerFragment

/**
 * Plays the VOD of EXTRA_VOD_ID on the channel EXTRA_CHANNEL_ID, with the heart-rate sensor at the
 * optional EXTRA_HR_ADDRESS connected, and saves the workout for EXTRA_FACILITY_ID at its end.
 */
class VodPlayerActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_VOD_ID = "vodId"
        const val EXTRA_CHANNEL_ID = "channelId"
        const val EXTRA_FACILITY_ID = "facilityId"
        const val EXTRA_HR_ADDRESS = "hrAddress"
    }

    private val vodId get() = intent.getStringExtra(EXTRA_VOD_ID).orEmpty()
    private val channelId get() = intent.getStringExtra(EXTRA_CHANNEL_ID).orEmpty()
    /**
     * The same activity-scoped instance that LayerFragment uses.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(PlayerViewModel::class.java) }
    private val vodService by lazy { VodService(this, ClientFactory.ClientConfig.of(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the flag back to false before saving makes each completion save once; the
        // observer is registered even on recreation, so a restored player still triggers it.
        viewModel.completed.observe(this) { if (it) { viewModel.completed.value = false; saveWorkout() } }
        // On recreation the fragment manager restores the fragments and the view model keeps its
        // state, so nothing is fetched again.
        if (savedInstanceState != null) return
        lifecycleScope.launch {
            val url = (vodService.getVodStreamingUrl(vodId, channelId) as? ApiSuccessResponse)?.data?.url
                ?: return@launch finish()
            // A failed bookmark call counts as not favourite.
            viewModel.favorite = (vodService.getVodBookmarked(channelId) as? ApiSuccessResponse)?.data.orEmpty().any { it.vodId == vodId }
            viewModel.setVideo(vodId, url, VideoPlayerFragment.Options())
            val player = PlayerFragment()
            // commitNow runs the transaction at once, so the fragment is attached before the next
            // line gives it the sensor address.
            supportFragmentManager.beginTransaction().replace(android.R.id.content, player).commitNow()
            // An absent or empty extra leaves the sensor unconnected.
            intent.getStringExtra(EXTRA_HR_ADDRESS)?.takeIf { it.isNotEmpty() }?.let(player::connectHeartRate)
        }
    }

    fun onFavoriteChanged(videoId: String, isFavorite: Boolean) {
        lifecycleScope.launch {
            if (isFavorite) vodService.addVodBookmark(channelId, videoId) else vodService.removeVodBookmark(channelId, videoId)
        }
    }

    /** Sends the activity record of the VOD played, then shows the saved session. */
    private fun saveWorkout() = lifecycleScope.launch {
        // If this call fails, the record is still sent, with an empty title and no categories.
        val vod = (vodService.getVod(vodId, channelId) as? ApiSuccessResponse)?.data
        val local = LocalVod(vodId, vodId, vod?.title.orEmpty(), "", channelId, vod?.categoryIds.orEmpty())
        val facilityId = intent.getStringExtra(EXTRA_FACILITY_ID).orEmpty()
        val saved = withContext(Dispatchers.IO) {
            // The position goes in whole seconds, e.g. 1834500 ms becomes 1834; the heart rates
            // are passed as a copy.
            vodService.buildVodRequest(local, viewModel.position / 1000, facilityId, viewModel.heartRates.toList())
        }
        // Nothing is shown when the save does not succeed.
        val session = (saved as? ApiSuccessResponse)?.data ?: return@launch
        supportFragmentManager.beginTransaction().replace(android.R.id.content, SavedFragment.newInstance(session)).commit()
    }
}
