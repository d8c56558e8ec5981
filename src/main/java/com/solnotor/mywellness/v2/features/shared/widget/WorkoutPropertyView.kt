/*
 * Shows five workout properties (exercise count, calories, duration, level and moves), each as an
 * icon and text inside its own box in an inflated layout. The constructor reads visibility flags
 * and a tint from XML. It collects each icon/text pair into a shared list, applies the flags,
 * tints every pair and then attaches the layout. Per-property setters change a box's text or
 * visibility. setTint walks the shared list, so it colours all five pairs at once.
 */
package com.solnotor.mywellness.v2.features.shared.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.solnotor.corefit.R
import com.solnotor.mywellness.Styleables
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.utils.android.ext.common.ViewUtils

class WorkoutPropertyView : FrameLayout {

    /**
     * Icon and text pairs in constructor order; setTint depends on this list holding all five.
     */
    private val icons: MutableList<Pair<ImageView, MyWellnessTextView>> = mutableListOf()
    /**
     * Inflated with attachToRoot false, so it is not a child until addView at the end of the
     * constructor; every lookup searches this layout.
     */
    private val view: View =
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_workout_property, this, false)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Styled attributes must be recycled; that happens only at the end, after every value has
        // been read.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            Styleables.WorkoutPropertyView,
            defStyleAttr,
            defStyleAttr
        )

        // Fallback tint, used when wpvTint is not set.
        val defaultIconColor = ViewUtils.getColorCompat(this, R.color.accent_colour)
        // Every flag defaults to true, so an unset attribute leaves its box visible.
        val exercisesNumberShown = typedArray.getBoolean(R.styleable.WorkoutPropertyView_wpvExercisesNumberShown, true)
        val caloriesShown = typedArray.getBoolean(R.styleable.WorkoutPropertyView_wpvCaloriesShown, true)

        val durationShown = typedArray.getBoolean(R.styleable.WorkoutPropertyView_wpvDurationShown, true)
        val levelShown = typedArray.getBoolean(R.styleable.WorkoutPropertyView_wpvLevelShown, true)
        val movesShown = typedArray.getBoolean(R.styleable.WorkoutPropertyView_wpvMovesShown, true)
        val iconColor = typedArray.getColor(R.styleable.WorkoutPropertyView_wpvTint, defaultIconColor)


        // Each pair is added before its box's visibility is set; hiding a box does not remove its
        // pair, so hidden pairs are still tinted.
        icons.add(
            Pair(
                view.findViewById(ViewIds.imgExercisesNumber),
                view.findViewById(ViewIds.txtExercisesNumber)
            )
        )
        setTextExercisesNumberVisible(exercisesNumberShown)
        icons.add(
            Pair(
                view.findViewById(ViewIds.imgCalories),
                view.findViewById(ViewIds.txtCalories)
            )
        )
        setTextCaloriesVisible(caloriesShown)
        icons.add(
            Pair(
                view.findViewById(ViewIds.imgDuration),
                view.findViewById(ViewIds.txtDuration)
            )
        )
        setTextDurationVisible(durationShown)
        icons.add(
            Pair(
                view.findViewById(ViewIds.imgLevel),
                view.findViewById(ViewIds.txtLevel)
            )
        )
        setTextLevelVisible(levelShown)
        icons.add(
            Pair(
                view.findViewById(ViewIds.imgMoves),
                view.findViewById(ViewIds.txtMoves)
            )
        )
        setTextMovesVisible(movesShown)

        // Runs only after all five pairs are in the list; called earlier, it would miss the pairs
        // not yet added.
        setTint(iconColor)
        addView(view)
        typedArray.recycle()
    }

    /**
     * GONE rather than INVISIBLE, so a hidden box takes up no layout space.
     */
    fun setTextCaloriesVisible(visible: Boolean) {
        view.findViewById<LinearLayout>(ViewIds.boxCalories).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTextDurationVisible(visible: Boolean) {
        view.findViewById<LinearLayout>(ViewIds.boxDuration).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTextExercisesNumberVisible(visible: Boolean) {
        view.findViewById<LinearLayout>(ViewIds.boxExNumber).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTextLevelVisible(visible: Boolean) {
        view.findViewById<LinearLayout>(ViewIds.boxLevel).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTextMovesVisible(visible: Boolean) {
        view.findViewById<LinearLayout>(ViewIds.boxMoves).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * An empty string hides the box, but a non-empty one never shows it again. For example, after
     * setTextCalories("") and then setTextCalories("120"), the box stays hidden until
     * setTextCaloriesVisible(true) is called.
     */
    fun setTextCalories(calories: String) {
        val textView: MyWellnessTextView = view.findViewById(ViewIds.txtCalories)
        textView.text = calories
        if (calories.isEmpty()) {
            view.findViewById<LinearLayout>(ViewIds.boxCalories).visibility = View.GONE
        }
    }

    /**
     * Follows the same hide-on-empty rule as setTextCalories, applied to the duration box.
     */
    fun setTextDuration(duration: String) {
        val textView: MyWellnessTextView = view.findViewById(ViewIds.txtDuration)
        textView.text = duration
        if (duration.isEmpty()) {
            view.findViewById<LinearLayout>(ViewIds.boxDuration).visibility = View.GONE
        }
    }

    fun setTextExercisesNumber(exercisesNumber: String) {
        val textView: MyWellnessTextView = view.findViewById(ViewIds.txtExercisesNumber)
        textView.text = exercisesNumber
        if (exercisesNumber.isEmpty()) {
            view.findViewById<LinearLayout>(ViewIds.boxExNumber).visibility = View.GONE
        }
    }

    fun setTextLevel(level: String) {
        val textView: MyWellnessTextView = view.findViewById(ViewIds.txtLevel)
        textView.text = level
        if (level.isEmpty()) {
            view.findViewById<LinearLayout>(ViewIds.boxLevel).visibility = View.GONE
        }
    }

    fun setTextMoves(moves: String) {
        val textView: MyWellnessTextView = view.findViewById(ViewIds.txtMoves)
        textView.text = moves
        if (moves.isEmpty()) {
            view.findViewById<LinearLayout>(ViewIds.boxMoves).visibility = View.GONE
        }
    }

    /**
     * SRC_IN keeps each icon's shape but replaces its colours with the given colour; the matching
     * text gets the same colour.
     */
    fun setTint(color: Int) {
        for (pair in icons) {
            pair.first.setColorFilter(
                color,
                PorterDuff.Mode.SRC_IN
            )
            pair.second.setTextColor(color)
        }
    }

    /**
     * Changes only the level icon, whatever the resource; the other four icons keep their layout
     * images.
     */
    fun setIconResource(iconResource: Int) {
        val imageView: ImageView = view.findViewById(ViewIds.imgLevel)
        imageView.setImageResource(iconResource)
    }
}
