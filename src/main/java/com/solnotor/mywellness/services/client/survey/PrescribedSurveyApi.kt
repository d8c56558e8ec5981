/*
 * Declares a Call that checks for a prescribed survey at a facility. Its leading slash resolves
 * from the host root, dropping any base URL path.
 */
package com.solnotor.mywellness.services.client.survey

import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.sdk.android.apis.model.assessment.PrescribedSurvey
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface PrescribedSurveyApi {

    @GET("/User/{facilityId}/HasPrescribedSurvey")
    fun hasPrescribedSurvey(@Path("facilityId") facilityId: String) : Call<BaseResponse<PrescribedSurvey>>

}
