/*
 * Holds the VOD filter choices in mutable fields; as a data class, two selections are equal when
 * every field matches.
 */
package com.solnotor.mywellness.vod.features.vod.filter.view

import com.solnotor.mywellness.vod.data.local.model.VodCategory
import com.solnotor.mywellness.vod.data.local.model.VodTrainer

/** The VOD filters chosen; null means not filtered by that. */
data class VodFilterSelection(
    var category: VodCategory? = null,
    var duration: VodCategory? = null,
    var level: VodCategory? = null,
    var programType: VodCategory? = null,
    var trainer: VodTrainer? = null,
    var language: String? = null,
    var music: VodCategory? = null,
    var equipment: VodCategory? = null
) {
    /**
     * Sets all eight choices to null, so no filter applies; the same instance is kept.
     */
    fun clear() {
        category = null
        duration = null
        level = null
        programType = null
        trainer = null
        language = null
        music = null
        equipment = null
    }
}
