/*
 * Builds API client objects for the device's current account and exposes that account's tokens.
 * The account, accountToken and userToken properties call AccountUtils on every read, so each
 * client gets the account state at the moment it is built. Every create method passes the endpoint
 * from Endpoints.current.baseUrl() and the account, and some also pass the user token. The
 * protected helpers configure a client from ClientConfig and attach the account token as its
 * authorization. The create methods do not call these helpers themselves.
 */
package com.solnotor.mywellness.service.api

import android.accounts.Account
import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.solnotor.mywellness.data.network.account.client.AccountClient
import com.solnotor.mywellness.services.client.BaseApiClient
import com.solnotor.mywellness.data.network.core.common.storage.service.ClientService
import com.solnotor.mywellness.data.network.gym.client.GymClient
import com.solnotor.mywellness.data.network.training.client.ReportClient
import com.solnotor.mywellness.data.network.training.client.SettingsClient
import com.solnotor.mywellness.data.network.training.client.TrainingClient
import com.solnotor.mywellness.data.network.user.client.MembersClient
import com.solnotor.mywellness.data.network.user.client.ProfileClient
import com.solnotor.mywellness.data.network.user.client.SessionClient
import com.solnotor.mywellness.data.network.user.client.TokenClient
import com.solnotor.mywellness.data.network.user.client.UserClient
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountUtils
import java.util.Calendar
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The properties are open and the helpers are protected, so subclasses can override where the
 * account and tokens come from and can apply the helpers to the clients they build.
 */
open class ClientFactory(protected val context: Context, protected val config: ClientConfig) :
    ClientService {

    /**
     * Returns the current account configured on the device. Null if missing
     */
    open val account: Account?
        get() = AccountUtils.account(context)

    /**
     * Returns the account authentication token
     */
    open val accountToken: String?
        get() = account?.let { AccountUtils.authenticationToken(context, it) }

    /**
     * Returns the user authentication token
     */
    open val userToken: String?
        get() = account?.let { AccountUtils.userAuthenticationToken(context, it) }

    /**
     * Custom version and debug flag for clients
     */
    open class ClientConfig(val appVersionName: String, val versionCode: Int, val isDebug: Boolean) {
        /**
         * Reads package info with flags 0. A null versionName becomes an empty string. The long
         * version code is narrowed with toInt(), so only its low 32 bits are kept.
         */
        companion object {
            /** The app's version name and code from its package info, without body logging. */
            fun of(context: Context) = context.packageManager.getPackageInfo(context.packageName, 0)
                .let { ClientConfig(it.versionName.orEmpty(), PackageInfoCompat.getLongVersionCode(it).toInt(), false) }
        }
    }

    //region [Utilities]
    /**
     * Sets the account token as authorization of the client
     */
    protected fun <T : BaseApiClient> BaseApiClient.getClientWithAuth(): T {
        // With no account or no token, the authorization is set to an empty string. The cast to T
        // is unchecked, so the caller's T must match the receiver's real type.
        this.setAuthorization(accountToken ?: "")
        return this as T
    }

    /**
     * Configures the client with the values specified in [config]
     */
    protected fun configureClient(client: BaseApiClient) {
        // Debug logging follows config.isDebug, so a config built by ClientConfig.of never logs
        // bodies.
        applyClientSettings(client, config.appVersionName, config.versionCode, config.isDebug)
    }

    /**
     * Sets app id, client name, client version, timezone and log level on the client
     */
    protected fun applyClientSettings(client: BaseApiClient, appVersionName: String, versionCode: Int, debugMode: Boolean) {
        // With version name 2.3 and code 45, version becomes "2.3.45". Commas in the brand or
        // model are turned into dots so they cannot split the comma-separated client version
        // header.
        val version = "$appVersionName.$versionCode"
        val deviceName = "${Build.BRAND}_${Build.MODEL}".replace(",", ".")
        val clientName = context.getString(R.string.client_version_name)
        val mywellnessVersion = context.getString(R.string.mywellness_version)
        val appId = context.getString(R.string.mywellness_app_id)

        client.setAppIdHeader(appId)
        client.setAppClient(context.getString(R.string.mywellness_client))
        // The header carries four comma-separated fields in fixed order: version, client name, the
        // version string resource and the device name.
        client.setAppClientVersion("$version,$clientName,$mywellnessVersion,$deviceName")

        // Adds timezone information
        val timeZoneInfo = Calendar.getInstance().timeZone
        // Takes the default time zone's Olson ID when the client is configured. A later change of
        // device zone is not seen until the client is configured again.
        client.setHeader("x-mwapps-tz-olson", timeZoneInfo.id)

        // Configure logging level
        val logLevel = if (debugMode) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        // BODY logs full requests and responses, and only debug mode gets it.
        client.setLogLevel(logLevel)
    }

    /**
     * Reads the resource on every access and maps an empty string to null.
     */
    protected val defaultString: String?
        get() {
            val defString = context.getString(R.string.defaultString)
            return if (defString.isEmpty()) null else defString
        }

    //endregion

    //region [Custom Client Getters]

    fun createAccountClient(): AccountClient =
        AccountClient(
            context,
            Endpoints.current.baseUrl(),
            null,
            userToken,
            account
        )

    /**
     * The members, session and profile clients share one constructor shape: the same null third
     * argument and the caller's collection name. The base URL is read at call time, so a client
     * keeps the endpoint that was current when it was created.
     */
    fun createMembersClient(collectionName: String?): MembersClient =
        MembersClient(
            context,
            Endpoints.current.baseUrl(),
            null,
            collectionName,
            account
        )

    fun createSessionClient(collectionName: String?): SessionClient =
        SessionClient(
            context,
            Endpoints.current.baseUrl(),
            null,
            collectionName,
            account
        )

    fun createProfileClient(collectionName: String?): ProfileClient =
        ProfileClient(
            context,
            Endpoints.current.baseUrl(),
            null,
            collectionName,
            account
        )

    /**
     * The caller supplies both the client id and the secret, and no stored token is passed.
     */
    fun createTokenClient(clientId: String?, clientSecret: String?): TokenClient =
        TokenClient(
            context,
            Endpoints.current.baseUrl(),
            clientId,
            clientSecret,
            account
        )

    /**
     * Gets the same argument set as the account client, including the user token read at creation.
     */
    fun createGymClient(): GymClient =
        GymClient(
            context,
            Endpoints.current.baseUrl(),
            null,
            userToken,
            account
        )


    /**
     * Takes the access token from the caller instead of a stored token.
     */
    fun createUserClient(accessToken: String?, deviceId: String?): UserClient =
        UserClient(context, Endpoints.current.baseUrl(), accessToken, deviceId, account)

    /**
     * This is the only constructor here with four arguments and no token.
     */
    fun createReportClient(deviceId: String?): ReportClient =
        ReportClient(
            context,
            Endpoints.current.baseUrl(),
            deviceId,
            account
        )

    fun createSettingsClient(deviceId: String?): SettingsClient =
        SettingsClient(
            context,
            Endpoints.current.baseUrl(),
            null,
            deviceId,
            account
        )

    /**
     * deviceId defaults to null. The user token is read when the client is built.
     */
    fun getTrainingUserClient(deviceId: String? = null): TrainingClient =
        TrainingClient(
            context,
            Endpoints.current.baseUrl(),
            deviceId,
            userToken,
            account
        )

    //endregion
}
