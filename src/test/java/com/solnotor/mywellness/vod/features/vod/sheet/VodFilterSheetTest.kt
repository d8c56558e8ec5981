/*
 * Shows VodFilterSheet in a plain AppCompatActivity, fed with categories of several types
 * (duration, program type, expertise, music, equipment), two trainers, a channel offering "it" and
 * "en", and one named language. Each group's items are read from that group's child views tagged
 * with a VodFilterItem. The tests check how the groups are listed and hidden, that choices reach
 * onClickFilter only through apply while the caller's selection stays unchanged, that cancel
 * applies nothing and clear resets everything, and that dismissing the sheet while its lists are
 * still being built raises no uncaught exception.
 */
package com.solnotor.mywellness.vod.features.vod.sheet

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.R
import com.solnotor.mywellness.idleUntil
import com.solnotor.mywellness.tracking.analytics.Analytics
import com.solnotor.mywellness.v2.data.user.local.model.UserLanguage
import com.solnotor.mywellness.vod.data.local.model.VodCategory
import com.solnotor.mywellness.vod.data.local.model.VodChannel
import com.solnotor.mywellness.vod.data.local.model.VodTrainer
import com.solnotor.mywellness.vod.features.vod.filter.view.VodFilterItem
import com.solnotor.mywellness.vod.features.vod.filter.view.VodFilterSelection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class VodFilterSheetTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val d5 = VodCategory("d5", "5", "Duration")
    private val d10 = VodCategory("d10", "10", "Duration")
    /**
     * show replaces this with a new sheet, so each show starts from the selection it is given.
     */
    private var sheet = VodFilterSheet()
    private var applied: VodFilterSelection? = null

    private fun show(selection: VodFilterSelection) {
        sheet = VodFilterSheet().apply {
            // Durations come as 45, 10, 5, program types as Yoga, Cardio, and trainers as Zoe,
            // Anna; the tests expect them listed as 5, 10, 45 / Cardio, Yoga / Anna, Zoe.
            categories = listOf(VodCategory("d45", "45", "Duration"), d10, d5, VodCategory("p2", "Yoga", "ProgramType"),
                VodCategory("p1", "Cardio", "ProgramType"), VodCategory("l", "Pro", "Expertise"),
                VodCategory("m", "Rock", "Music"), VodCategory("e", "Mat", "Equipment"))
            trainers = listOf(VodTrainer("t2", "Zoe"), VodTrainer("t1", "Anna"))
            channel = VodChannel(listOf("it", "en"))
            // Only "en" has a display name, so it shows as "English" while "it" keeps its code.
            availableLanguages = listOf(UserLanguage("en", "English"))
            // With this false, the program group is hidden even though its items are still built.
            programTypeCategoryEnable = false
            filterApplied = selection
            onClickFilter = { applied = it }
        }
        sheet.show(activity.supportFragmentManager, null)
        // Waits until the duration items exist before any test reads or clicks them.
        idleUntil { items(R.id.filter_duration).isNotEmpty() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Children without a VodFilterItem tag are skipped, and a group not yet inflated gives an
     * empty list.
     */
    private fun items(id: Int) = sheet.view?.findViewById<ViewGroup>(id)?.let { g ->
        (0 until g.childCount).map { g.getChildAt(it) }.filter { it.tag is VodFilterItem }
    }.orEmpty()
    private fun names(id: Int) = items(id).map { (it.tag as VodFilterItem).name }
    private fun item(id: Int, name: String) = items(id).first { (it.tag as VodFilterItem).name == name }
    /**
     * Idles after the click so the sheet's posted work, such as applying or dismissing, has run.
     */
    private fun click(id: Int) = sheet.requireView().findViewById<View>(id).performClick().also { idle() }

    @Test
    fun listsThenAppliesAPickWithoutChangingTheCallersCopy() {
        val callers = VodFilterSelection(duration = d10)
        show(callers)
        assertEquals(listOf("5 min", "10 min", "45 min"), names(R.id.filter_duration))
        assertEquals(listOf("Cardio", "Yoga"), names(R.id.category_programs))
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.category_programs).visibility)
        assertEquals(listOf("Anna", "Zoe"), names(R.id.filter_trainer))
        assertEquals(listOf("English", "it"), names(R.id.filter_language))
        assertTrue(item(R.id.filter_duration, "10 min").isSelected)

        // Picking 5 min deselects 10 min, so a duration group holds one choice at most.
        item(R.id.filter_duration, "5 min").performClick()
        item(R.id.filter_trainer, "Zoe").performClick()
        // A second click on Zoe undoes the first, leaving no trainer chosen.
        item(R.id.filter_trainer, "Zoe").performClick()
        assertFalse(item(R.id.filter_duration, "10 min").isSelected || item(R.id.filter_trainer, "Zoe").isSelected)
        assertEquals(mapOf("name" to "trainers"), Analytics.getInstance().events.last().second)
        click(R.id.btn_apply)
        assertEquals(VodFilterSelection(duration = d5), applied)
        // The sheet works on its own copy; the selection passed in still holds d10.
        assertEquals(VodFilterSelection(duration = d10), callers)
    }

    @Test
    fun cancelDropsChoicesAndClearResets() {
        show(VodFilterSelection(duration = d10))
        item(R.id.filter_music, "Rock").performClick()
        click(R.id.btn_cancel)
        // Cancel never calls onClickFilter, so applied stays null and the Rock pick is dropped.
        assertNull(applied)

        show(VodFilterSelection(duration = d10, language = "it"))
        click(R.id.btn_clear)
        assertFalse(item(R.id.filter_duration, "10 min").isSelected || item(R.id.filter_language, "it").isSelected)
        click(R.id.btn_apply)
        // Clear empties both duration and language, so apply hands over an empty selection.
        assertEquals(VodFilterSelection(), applied)
    }

    @Test
    fun aSheetDismissedWhileItsListsAreBuiltDoesNotCrash() {
        val gate = CountDownLatch(1)
        var crash: Throwable? = null
        // The previous handler is saved so it can be put back after the check; the replacement
        // only records the throwable.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        sheet = VodFilterSheet().apply {
            categories = object : AbstractList<VodCategory>() {
                // Reading size blocks on the latch, so building the category list waits until the
                // test counts down, which happens after the dismissal.
                override val size get() = gate.await().let { 1 }
                override fun get(index: Int) = d5
            }
        }
        sheet.show(activity.supportFragmentManager, null)
        idle()
        sheet.dismiss()
        idle()
        gate.countDown()
        // Waits up to 50 × 10 ms for an exception from the released list work to reach the
        // handler.
        repeat(50) { if (crash == null) Thread.sleep(10) }
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertNull(crash)
    }
}
