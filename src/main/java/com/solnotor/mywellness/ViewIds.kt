/*
 * Gathers the view ids of the corefit module's R under one object, so callers name them as
 * ViewIds.x. Each is a const val, so each R.id value must be a compile-time constant or this
 * object will not compile.
 */
package com.solnotor.mywellness

import com.solnotor.corefit.R

/** The app's view ids, each the R value of the id of the same name. */
object ViewIds {
    const val image = R.id.image
    const val loadingView = R.id.loadingView
    const val recyclerView = R.id.recyclerView
    const val toolbar = R.id.toolbar
    /**
     * The img and txt ids come in pairs, one pair per stat name: ExercisesNumber, Calories,
     * Duration, Level and Moves.
     */
    const val imgExercisesNumber = R.id.imgExercisesNumber
    const val txtExercisesNumber = R.id.txtExercisesNumber
    const val imgCalories = R.id.imgCalories
    const val txtCalories = R.id.txtCalories
    const val imgDuration = R.id.imgDuration
    const val txtDuration = R.id.txtDuration
    const val imgLevel = R.id.imgLevel
    const val txtLevel = R.id.txtLevel
    const val imgMoves = R.id.imgMoves
    const val txtMoves = R.id.txtMoves
    /**
     * There is one box id for each of the same five names, with ExNumber as it stands.
     */
    const val boxCalories = R.id.boxCalories
    const val boxDuration = R.id.boxDuration
    const val boxExNumber = R.id.boxExNumber
    const val boxLevel = R.id.boxLevel
    const val boxMoves = R.id.boxMoves
    /**
     * These four ids share the newVersion prefix, as the next five share root.
     */
    const val newVersionContainer = R.id.newVersionContainer
    const val newVersionText = R.id.newVersionText
    const val newVersionIcon = R.id.newVersionIcon
    const val newVersionButton = R.id.newVersionButton
    const val rootContainer = R.id.rootContainer
    const val rootTitle = R.id.rootTitle
    const val rootMessage = R.id.rootMessage
    const val rootIcon = R.id.rootIcon
    const val rootButton = R.id.rootButton
}
