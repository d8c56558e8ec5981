/*
 * Turns leaderboard entries into FastAdapter items that bind rank, name and score into one of two
 * row layouts.
 */
package com.solnotor.mywellness.v2.features.leaderboard

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import com.solnotor.corefit.R
import com.solnotor.mywellness.sdk.android.apis.model.LeaderboardEntry

/** The list item of one leaderboard entry; a [header] item is the user's own row. */
class LeaderboardAdapter(val entry: LeaderboardEntry, val header: Boolean) :
    AbstractItem<LeaderboardAdapter, LeaderboardAdapter.ViewHolder>() {

    /**
     * The layout id doubles as the view type, so header rows and plain rows are recycled
     * separately.
     */
    override fun getType() = getLayoutRes()

    override fun getLayoutRes() = if (header) R.layout.item_leaderboard_header else R.layout.item_leaderboard

    override fun getViewHolder(v: View) = ViewHolder(v)

    override fun bindView(holder: ViewHolder, payloads: MutableList<Any>) {
        super.bindView(holder, payloads)
        holder.rank.text = entry.rank.toString()
        holder.name.text = entry.name
        holder.score.text = entry.score.toString()
    }

    /**
     * Looks up the three text views once per inflated row.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rank: TextView = view.findViewById(R.id.leaderboardRank)
        val name: TextView = view.findViewById(R.id.leaderboardName)
        val score: TextView = view.findViewById(R.id.leaderboardScore)
    }

    companion object {
        /**
         * Every item from one call shares the header flag, e.g. createItems(listOf(own), true) for
         * the user's row.
         */
        fun createItems(entries: List<LeaderboardEntry>, header: Boolean = false) = entries.map { LeaderboardAdapter(it, header) }
    }
}
