/*
 * Shows a paged leaderboard in one RecyclerView built from three stacked adapters: a header for
 * the user's own entry, the entry list, and a footer that holds a progress item while a page
 * loads. onCreate sets up the list and an endless-scroll listener, fills the header from JSON
 * passed in the intent, and requests the first page. Every page comes back through one shared
 * ApiCallback, which appends entries and recomputes hasMore from the reported total. On the first
 * response with a non-negative userPosition, it asks the view model for that position's entries to
 * replace the header. The downloading, hasMore and userPositionLoaded flags are shared by these
 * paths and keep requests from overlapping.
 */
package com.solnotor.mywellness.v2.features.leaderboard

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter_extensions.items.ProgressItem
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener
import com.solnotor.corefit.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.sdk.android.apis.model.LeaderboardEntry
import com.solnotor.mywellness.sdk.android.apis.model.LeaderboardResponse
import com.solnotor.mywellness.common.core.data.model.ApiCallback
import com.solnotor.mywellness.utils.android.ext.common.ViewUtils
import com.solnotor.mywellness.v2.data.user.local.model.UserData
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.v2.features.shared.widget.MyWellnessLoadingView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LeaderboardActivity: BaseActivity() {

    private val viewModel by lazy { ViewModelProvider(this).get(LeaderboardViewModel::class.java) }
    /**
     * Set once the header has been filled, from the intent or from the position lookup, so that
     * lookup is requested at most once.
     */
    private var userPositionLoaded = false
    /**
     * True from the start of loadPage until the shared observer's onSuccess or onError, so a
     * second page request cannot start meanwhile.
     */
    private var downloading = false
    /**
     * Starts true so the first loadPage runs, and turns false once the shown entries reach the
     * reported total.
     */
    private var hasMore = true

    private val headerAdapter = ItemAdapter<LeaderboardAdapter>()
    private val itemAdapter = ItemAdapter<LeaderboardAdapter>()
    private val footerAdapter = ItemAdapter<ProgressItem>()

    private val observer = object : ApiCallback<LeaderboardResponse>() {

        override fun onLoading() {
            // Only the first page swaps the list for the full loading view; later pages show the
            // footer progress item instead.
            if (itemAdapter.adapterItemCount == 0) {
                ViewUtils.show(findViewById<MyWellnessLoadingView>(ViewIds.loadingView))
                ViewUtils.hide(findViewById<RecyclerView>(ViewIds.recyclerView))
            }
        }

        override fun onSuccess(response: LeaderboardResponse) {
            downloading = false
            footerAdapter.clear()

            itemAdapter.add(LeaderboardAdapter.createItems(response.entries ?: emptyList()))
            // With a total of 120 and pages of 50, this gives true after 50 and 100 items and
            // false at 120, which stops further loads.
            hasMore = response.total > itemAdapter.adapterItemCount

            // While the position lookup runs, the list stays hidden behind the loading view until
            // that lookup's onSuccess shows it.
            if (response.userPosition >= 0 && !userPositionLoaded)
                loadUserPosition(response.userPosition)
            else {
                ViewUtils.hide(findViewById<MyWellnessLoadingView>(ViewIds.loadingView))
                ViewUtils.show(findViewById<RecyclerView>(ViewIds.recyclerView))
            }
        }

        // A failed page ends its load too: the downloading flag, the progress footer and the
        // loading view.
        override fun onError(data: LeaderboardResponse?, message: String) {
            downloading = false
            footerAdapter.clear()
            ViewUtils.hide(findViewById<MyWellnessLoadingView>(ViewIds.loadingView))
            ViewUtils.show(findViewById<RecyclerView>(ViewIds.recyclerView))
        }

    }

    companion object {
        fun createIntent(context: Context, userData: UserData?): Intent {
            val intent = Intent(context, LeaderboardActivity::class.java)
            // The extra is always set, either to the JSON of the member whose id matches currentId
            // or to this empty string.
            var extraUser = ""

            if (userData != null) {
                val memberData = userData.members?.find {
                    it.id == userData.currentId
                }
                if (memberData != null) {
                    extraUser = memberData.toJson()
                }
            }
            intent.putExtra("user", extraUser)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leaderboard_new)

        setupToolbarWithDefaultColor(findViewById<Toolbar>(ViewIds.toolbar), false, false, true)

        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@LeaderboardActivity)
            isNestedScrollingEnabled = false
            // The order of this list is the order of sections on screen: header rows, then
            // entries, then the footer.
            adapter = FastAdapter.with<IItem<*, *>, ItemAdapter<*>>(listOf(headerAdapter, itemAdapter, footerAdapter))
        }
        findViewById<RecyclerView>(ViewIds.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.recyclerView).itemAnimator?.addDuration = 500
        findViewById<RecyclerView>(ViewIds.recyclerView).addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore(page: Int) {
                // The listener's page number is not used, because the offset comes from the item
                // count. The post delays the adapter change until the scroll callback has
                // returned, since RecyclerView rejects adapter updates made inside one.
                findViewById<RecyclerView>(ViewIds.recyclerView).post {
                    if (hasMore && !downloading) {
                        //show a disabled progress item in the footer while the next page loads
                        val progressItem = ProgressItem()
                        progressItem.withEnabled(false)
                        footerAdapter.add(progressItem)
                        //fetch the next page, starting after the items already shown

                        loadPage(itemAdapter.adapterItemCount)
                    }
                }
            }
        })

        // Shows the user's own entry passed with the intent in the header, if present
        CoroutineScope(Dispatchers.IO).launch {
            var user: LeaderboardEntry? = null
            try {
                // Parsing runs on the IO dispatcher, and only the adapter update below moves to
                // the main thread.
                user = Gson().fromJson(intent.getStringExtra("user") ?: "", LeaderboardEntry::class.java)
            } catch (ex: Exception) {
                // missing or malformed user data leaves the header empty
            }

            if (user != null) {
                withContext(Dispatchers.Main) {
                    // If this runs before the first page responds, the position lookup is skipped.
                    // Otherwise both paths clear the header, and whichever finishes last wins.
                    userPositionLoaded = true
                    headerAdapter.clear()
                    headerAdapter.add(LeaderboardAdapter.createItems(listOf(user), true))
                }
            }
        }

        loadPage(0)
    }

    /**
     * The argument is an item offset, not a page index, so the requests go 0, 50, 100 and so on.
     * The guard repeats onLoadMore's check because onCreate calls this directly.
     */
    private fun loadPage(page: Int) {
        if (!downloading && hasMore) {
            downloading = true
            // The same observer serves every page; it clears the downloading flag when each page
            // succeeds or fails.
            viewModel.getLeaderboard(this, page, 50).observe(this, observer)
        }
    }

    private fun loadUserPosition(userPosition: Int) {
        // The flag is set before the request so that a later page response cannot start a second
        // lookup.
        userPositionLoaded = true
        viewModel.getLeaderboardAtPosition(this, userPosition).observe(this, object: ApiCallback<LeaderboardResponse>() {

            override fun onSuccess(response: LeaderboardResponse) {
                headerAdapter.clear()
                headerAdapter.add(LeaderboardAdapter.createItems(response.entries ?: emptyList(), true))
                ViewUtils.hide(findViewById<MyWellnessLoadingView>(ViewIds.loadingView))
                ViewUtils.show(findViewById<RecyclerView>(ViewIds.recyclerView))
            }

        })
    }

}
