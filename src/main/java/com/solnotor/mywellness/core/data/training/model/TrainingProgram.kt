/*
 * Data class pairing a training program id with its name.
 */
package com.solnotor.mywellness.core.data.training.model

data class TrainingProgram(val id: String, val name: String)
