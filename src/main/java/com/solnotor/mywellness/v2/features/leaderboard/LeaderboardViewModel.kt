package com.solnotor.mywellness.v2.features.leaderboard

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.sdk.android.apis.model.LeaderboardResponse
import com.solnotor.mywellness.service.api.Endpoints
import com.solnotor.mywellness.services.client.BaseApiClient
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

class LeaderboardViewModel : ViewModel() {

    private interface LeaderboardApi {
        /** [page] is the offset of the first entry. */
        @GET("api/leaderboard")
        suspend fun getLeaderboard(@Query("page") page: Int, @Query("size") size: Int): LeaderboardResponse

        @GET("api/leaderboard/position/{position}")
        suspend fun getLeaderboardAtPosition(@Path("position") position: Int): LeaderboardResponse
    }

    private class Client : BaseApiClient(Endpoints.current.baseUrl()) {
        val api: LeaderboardApi = getRetrofit().create(LeaderboardApi::class.java)
    }

    fun getLeaderboard(context: Context, page: Int, size: Int) = load { it.getLeaderboard(page, size) }

    fun getLeaderboardAtPosition(context: Context, position: Int) = load { it.getLeaderboardAtPosition(position) }

    private fun load(call: suspend (LeaderboardApi) -> LeaderboardResponse): LiveData<Resource<LeaderboardResponse>> = liveData {
        emit(Resource.loading())
        emit(try { Resource.success(call(Client().api)) } catch (e: Exception) { Resource.error(e.message ?: "") })
    }
}
