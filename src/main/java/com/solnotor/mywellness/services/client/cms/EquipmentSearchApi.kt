/*
 * Declares a suspend POST that searches equipment categories. The token given for each call goes
 * into the authorization header, which takes precedence over any stored Authorization header, and
 * the response body may be null.
 */
package com.solnotor.mywellness.services.client.cms

import com.solnotor.mywellness.sdk.android.apis.model.cms.EquipmentCategories
import com.solnotor.mywellness.sdk.android.apis.model.cms.SearchEquipmentRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface EquipmentSearchApi {

    @POST("api/equipment/search")
    suspend fun searchEquipmentCategories(@Header("authorization") token: String,
                                  @Body request: SearchEquipmentRequest) : Response<EquipmentCategories?>

}
