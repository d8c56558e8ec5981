package com.solnotor.mywellness.sdk.android.apis.model.assessment

/** Whether the user has surveys prescribed at a facility, and which. */
data class PrescribedSurvey(val hasPrescribedSurvey: Boolean = false, val surveyIds: List<String> = emptyList())
