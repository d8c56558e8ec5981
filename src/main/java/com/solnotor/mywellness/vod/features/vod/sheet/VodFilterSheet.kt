/*
 * Presents a bottom sheet in which the user picks one value in each video filter group: duration,
 * program type, level, trainer, language, music and equipment. It hands the result to a callback.
 * The caller sets the source lists and the starting selection before the view is created.
 * onViewCreated builds each group's items in parallel on an IO coroutine, waits for all of them,
 * and binds them on the main thread. Every view reports picks through one shared lambda that
 * writes into filterApplied, which Apply passes to onClickFilter and Clear resets.
 */
package com.solnotor.mywellness.vod.features.vod.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solnotor.corefit.R
import com.solnotor.corefit.vod.R as VodR
import com.solnotor.mywellness.R as AppR
import com.solnotor.mywellness.tracking.analytics.Analytics
import com.solnotor.mywellness.utils.android.ui.extensions.hide
import com.solnotor.mywellness.v2.data.user.local.model.UserLanguage
import com.solnotor.mywellness.v2.features.shared.autoCleared
import com.solnotor.mywellness.vod.data.local.model.VodCategory
import com.solnotor.mywellness.vod.data.local.model.VodChannel
import com.solnotor.mywellness.vod.data.local.model.VodTrainer
import com.solnotor.mywellness.vod.features.vod.filter.view.OnSelectedFilterItem
import com.solnotor.mywellness.vod.features.vod.filter.view.VodFilterGridView
import com.solnotor.mywellness.vod.features.vod.filter.view.VodFilterItem
import com.solnotor.mywellness.vod.features.vod.filter.view.VodFilterListView
import com.solnotor.mywellness.vod.features.vod.filter.view.VodFilterSelection
import com.solnotor.sdk.theme.widget.SolnotorButton
import com.solnotor.sdk.theme.widget.SolnotorImageView
import com.solnotor.sdk.theme.widget.SolnotorTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VodFilterSheet : BottomSheetDialogFragment() {

    /**
     * Feeds the Duration, ProgramType, Expertise, Music and Equipment groups, split by each
     * category's type string; when null, those groups are bound with empty lists.
     */
    var categories: List<VodCategory>? = null

    /**
     * Only its languages list is read, as the language codes offered in the language group.
     */
    var channel: VodChannel? = null

    var trainers: List<VodTrainer>? = null

    /**
     * Maps language codes to display names; a code with no matching entry is shown as the raw
     * code.
     */
    var availableLanguages: List<UserLanguage>? = null

    /**
     * When false, the program-type list is hidden as the view is created, but it is still filled
     * and bound later like the others.
     */
    var programTypeCategoryEnable: Boolean = true

    // Keeps a deep copy, so selecting filters here never changes the caller's instance
    var filterApplied: VodFilterSelection = VodFilterSelection()
        set(value) {
            // Arguments are positional, so their order must follow the parameters of
            // VodFilterSelection's copy; language is a String and is passed as it is.
            field = value.copy(
                    value.category?.copy(),
                    value.duration?.copy(),
                    value.level?.copy(),
                    value.programType?.copy(),
                    value.trainer?.copy(),
                    value.language,
                    value.music?.copy(),
                    value.equipment?.copy()
            )
        }

    /**
     * Called with the current selection only from the Apply button; when it is null, Apply just
     * dismisses the sheet.
     */
    var onClickFilter: ((VodFilterSelection) -> Unit)? by autoCleared()

    /**
     * The ids matched here are the same strings passed to setItems and bindFilterList in
     * onViewCreated, including the lowercase "trainers" and "languages", so both places must
     * change together. A null item, or a tag of another type, stores null and clears that group.
     * An unmatched id is only tracked.
     */
    private val onSelectedFilterItem: OnSelectedFilterItem = { id, item ->
        Analytics.getInstance().trackEventWithParams("selectFilter", mapOf("name" to id))
        when (id) {
            "Duration" -> filterApplied.duration = item?.tag as? VodCategory
            "ProgramType" -> filterApplied.programType = item?.tag as? VodCategory
            "Equipment" -> filterApplied.equipment = item?.tag as? VodCategory
            "Music" -> filterApplied.music = item?.tag as? VodCategory
            "trainers" -> filterApplied.trainer = item?.tag as? VodTrainer
            "languages" -> filterApplied.language = item?.tag as? String
            "Expertise" -> filterApplied.level = item?.tag as? VodCategory
        }
    }

    /**
     * Assigned in the main-thread binding block so that Clear can reset every view's selection
     * afterwards.
     */
    private var durationsView: VodFilterGridView? = null
    private var levelView: VodFilterListView? = null
    private var categoriesView: VodFilterListView? = null
    private var languagesView: VodFilterListView? = null
    private var trainersView: VodFilterListView? = null
    private var accessoriesView: VodFilterListView? = null
    private var musicView: VodFilterListView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(VodR.layout.fragment_vods_filter, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // design_bottom_sheet is the Material container that holds the inflated layout;
            // setting MATCH_PARENT lets the sheet span the full height.
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Posting runs the expander on a later main-loop turn instead of during onStart.
        view?.let { it.post(BottomSheetExpander(it, this)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        if (programTypeCategoryEnable == false) {
            view.findViewById<VodFilterListView>(AppR.id.category_programs).hide()
        }

        // This scope is not tied to the fragment, so the work runs to the end even if the sheet
        // closes; the lifecycle check before binding covers the UI part.
        CoroutineScope(Dispatchers.IO).launch {

            // Each group has its own list, filled by exactly one async, so no two coroutines write
            // the same list; the lists are read only after awaitAll.
            val durations = mutableListOf<VodFilterItem>()
            val durationAsync = async {
                // Sorts by numeric name, with non-numeric names counting as 0, so the names "30",
                // "5" and "abc" come out as "abc", "5", "30"; the label is the name formatted
                // through format_min.
                categories?.filter { it.type == "Duration" }
                        ?.sortedWith(Comparator { a, b ->
                            compareValues(a.name.toIntOrNull() ?: 0, b.name.toIntOrNull() ?: 0)
                        })
                        ?.map { VodFilterItem(id = it.id, name = view.context.getString(R.string.format_min, it.name), tag = it) }
                        ?.let { durations.addAll(it) }
            }

            val programs = mutableListOf<VodFilterItem>()
            val programsAsync = async {
                categories?.filter { it.type == "ProgramType" }
                        ?.sortedBy { it.name }
                        ?.map { VodFilterItem(id = it.id, name = it.name, tag = it) }
                        ?.let { programs.addAll(it) }
            }

            val levels = mutableListOf<VodFilterItem>()
            val levelAsync = async {
                categories?.filter { it.type == "Expertise" }
                        ?.sortedBy { it.name }
                        ?.map { VodFilterItem(id = it.id, name = it.name, tag = it) }
                        ?.let { levels.addAll(it) }
            }

            val trainers = mutableListOf<VodFilterItem>()
            val trainerAsync = async {
                // The qualifier is needed because the local val trainers shadows the property of
                // the same name.
                this@VodFilterSheet.trainers?.sortedBy { it.name }
                        ?.map { VodFilterItem(id = it.id, name = it.name, tag = it) }
                        ?.let { trainers.addAll(it) }
            }

            val languages = mutableListOf<VodFilterItem>()
            val languagesAsync = async {
                // Sorted by code, not by the shown name. The tag is the code string itself, which
                // the selection lambda stores in filterApplied.language.
                channel?.languages
                        ?.sortedBy { it }
                        ?.map {
                            VodFilterItem(
                                    id = it,
                                    name = availableLanguages?.firstOrNull { language -> language.code == it }?.name ?: it,
                                    tag = it
                            )
                        }
                        ?.let { languages.addAll(it) }
            }

            val music = mutableListOf<VodFilterItem>()
            val musicAsync = async {
                categories?.filter { it.type == "Music" }
                        ?.sortedBy { it.name }
                        ?.map { VodFilterItem(id = it.id, name = it.name, tag = it) }
                        ?.let { music.addAll(it) }
            }

            val accessories = mutableListOf<VodFilterItem>()
            val accessoriesAsync = async {
                categories?.filter { it.type == "Equipment" }
                        ?.sortedBy { it.name }
                        ?.map { VodFilterItem(id = it.id, name = it.name, tag = it) }
                        ?.let { accessories.addAll(it) }
            }

            // Suspends until every group list is complete before the main-thread block reads them.
            awaitAll(durationAsync, levelAsync, programsAsync, trainerAsync, languagesAsync, musicAsync, accessoriesAsync)

            withContext(Dispatchers.Main) {
                // The binding is skipped when the fragment is no longer at least CREATED, so no
                // views are touched and no listeners are set.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) == false) return@withContext

                view.findViewById<VodFilterGridView>(AppR.id.filter_duration).let {
                    // The grid gets only an id and items, with no title or icon, unlike the list
                    // groups bound through bindFilterList.
                    it.setItems("Duration", durations)
                    it.setOnSelectedFilterItem(onSelectedFilterItem)
                    // Restores the selection passed in by the caller; a null id leaves nothing
                    // selected.
                    it.setSelectedId(filterApplied.duration?.id)
                    durationsView = it
                }

                // Bound even when the view was hidden for programTypeCategoryEnable, so
                // filterApplied.programType is still shown if set.
                view.findViewById<VodFilterListView>(AppR.id.category_programs).let {
                    bindFilterList(
                            it,
                            "ProgramType",
                            R.string.common_category,
                            VodR.drawable.ic_revo_filter_category,
                            programs,
                            filterApplied.programType?.id
                    )
                    categoriesView = it
                }

                // The local list named trainers (the built items) is passed here, not the
                // property.
                view.findViewById<VodFilterListView>(AppR.id.filter_trainer).let {
                    bindFilterList(
                            it,
                            "trainers",
                            R.string.classes_timetable_trainer,
                            VodR.drawable.ic_revo_filter_trainer,
                            trainers,
                            filterApplied.trainer?.id
                    )
                    trainersView = it
                }
                view.findViewById<VodFilterListView>(AppR.id.filter_language).let {

                    // Languages have no separate id: the stored code is matched directly against
                    // the item ids, which are the codes themselves.
                    bindFilterList(
                            it,
                            "languages",
                            R.string.profile_language,
                            VodR.drawable.ic_revo_filter_language,
                            languages,
                            filterApplied.language
                    )
                    languagesView = it
                }
                view.findViewById<VodFilterListView>(AppR.id.filter_level).let {
                    bindFilterList(
                            it,
                            "Expertise",
                            R.string.common_levels,
                            VodR.drawable.ic_revo_filter_level,
                            levels,
                            filterApplied.level?.id
                    )
                    levelView = it
                }

                view.findViewById<VodFilterListView>(AppR.id.filter_music).let {
                    bindFilterList(
                            it,
                            "Music",
                            R.string.common_music,
                            VodR.drawable.ic_revo_filter_music,
                            music,
                            filterApplied.music?.id
                    )

                    musicView = it
                }
                view.findViewById<VodFilterListView>(AppR.id.filter_accessories).let {
                    bindFilterList(
                            it,
                            "Equipment",
                            R.string.common_accessories,
                            VodR.drawable.ic_revo_filter_accessories,
                            accessories,
                            filterApplied.equipment?.id
                    )
                    accessoriesView = it
                }

                view.findViewById<SolnotorButton>(AppR.id.btn_apply).setOnClickListener {
                    // Passes the sheet's own copy; a later sheet that receives it through
                    // filterApplied copies it again, so edits there do not reach this object.
                    onClickFilter?.invoke(filterApplied)
                    dismiss()
                }
                view.findViewById<SolnotorImageView>(AppR.id.btn_cancel).setOnClickListener {
                    // Leaves without calling onClickFilter, so picks made in this session are
                    // dropped.
                    dismissAllowingStateLoss()
                }
                view.findViewById<SolnotorTextView>(AppR.id.btn_clear).setOnClickListener {
                    Analytics.getInstance().trackEvent("clearFilter")
                    // Clearing neither closes the sheet nor calls the callback; the user still has
                    // to press Apply to hand over the empty selection.
                    applyNewSelectionsToViews()
                }
            }
        }
    }

    private fun applyNewSelectionsToViews() {
        // Each view is then reset from the fields as clear() leaves them, so the views show
        // whatever state clear produces.
        filterApplied.clear()
        durationsView?.setSelectedId(filterApplied.duration?.id)
        levelView?.setSelectedId(filterApplied.level?.id)
        categoriesView?.setSelectedId(filterApplied.programType?.id)
        languagesView?.setSelectedId(filterApplied.language)
        trainersView?.setSelectedId(filterApplied.trainer?.id)
        accessoriesView?.setSelectedId(filterApplied.equipment?.id)
        musicView?.setSelectedId(filterApplied.music?.id)
    }

    /**
     * Shared binding for the list groups: it sets the items, then the shared selection lambda,
     * then the starting selection, the same order used for the duration grid.
     */
    private fun bindFilterList(revoFilterView: VodFilterListView, filterId: String, name: Int, icon: Int, values: List<VodFilterItem>, selectedId: String?) {
        revoFilterView.setFilter(filterId, name, icon, values)
        revoFilterView.setOnSelectedFilterItem(onSelectedFilterItem)
        revoFilterView.setSelectedId(selectedId)
    }
}
