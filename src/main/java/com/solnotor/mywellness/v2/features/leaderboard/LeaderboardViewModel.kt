/*
 * Fetches leaderboard pages through a private Retrofit API built on the current endpoint, adding
 * auth on each call. The client is made once, on the first request, from the application context,
 * and is reused for this ViewModel's life.
 */
package com.solnotor.mywellness.v2.features.leaderboard

import android.content.Context
import androidx.lifecycle.ViewModel
import com.solnotor.mywellness.domain.repository.load
import com.solnotor.mywellness.sdk.android.apis.model.LeaderboardResponse
import com.solnotor.mywellness.service.api.ClientFactory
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

    /**
     * The base URL is read when the client is built, so a later endpoint change does not reach an
     * existing factory.
     */
    private class Client : BaseApiClient(Endpoints.current.baseUrl()) {
        val api: LeaderboardApi = getRetrofit().create(LeaderboardApi::class.java)
    }

    /** The client on the current endpoint with the app's headers, like the app's other clients. */
    private class Factory(context: Context) : ClientFactory(context, ClientConfig.of(context)) {
        private val client = Client().also { configureClient(it) }

        /** Authorized with the device account's token on every call. */
        val api: LeaderboardApi get() = client.getClientWithAuth<Client>().api
    }

    private var factory: Factory? = null

    /**
     * Uses the application context, so the cached factory holds no Activity past its life.
     */
    private fun api(context: Context) = (factory ?: Factory(context.applicationContext).also { factory = it }).api

    /**
     * Passes the suspend call to load; page and size go through unchanged.
     */
    fun getLeaderboard(context: Context, page: Int, size: Int) = load { api(context).getLeaderboard(page, size) }

    fun getLeaderboardAtPosition(context: Context, position: Int) = load { api(context).getLeaderboardAtPosition(position) }
}
