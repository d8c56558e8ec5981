/*
 * Builds one Retrofit instance from a base URL, on an OkHttp client whose interceptors first merge
 * a shared header map into each request and then log it. Subclasses reach it through getRetrofit
 * to create service interfaces. Callers can change headers and the log level at any time, because
 * the interceptors read the map and the logging interceptor on every request instead of copying
 * them when the client is built.
 */
package com.solnotor.mywellness.services.client

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.solnotor.mywellness.services.adapter.DateAdapter
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

abstract class BaseApiClient(baseUrl: String) {

    /**
     * Read on every request, so setHeader and removeHeader calls affect all later requests. Keys
     * are unique, so setting a name again replaces its value.
     */
    private val headers = mutableMapOf<String, String>()
    private val loggingInterceptor = HttpLoggingInterceptor()
    private val retrofit: Retrofit

    init {
        val moshi = Moshi.Builder()
            .add(Date::class.java, DateAdapter().nullSafe())
            .add(KotlinJsonAdapterFactory())
            .build()
        val converterFactory = MoshiConverterFactory.create(moshi).asLenient()

        // Adds the stored headers unless the request already sets them
        val headerInterceptor = Interceptor { chain ->
            val original = chain.request()
            val requestBuilder = original.newBuilder().method(original.method, original.body)
            headers.forEach {
                // OkHttp matches header names without regard to case, so a per-call header such as
                // lowercase authorization in EquipmentSearchApi keeps the stored Authorization
                // value from being added.
                if (original.header(it.key) == null) requestBuilder.addHeader(it.key, it.value)
            }
            chain.proceed(requestBuilder.build())
        }

        // The header interceptor is added first so the logging interceptor sees the merged
        // headers.
        val client = OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(converterFactory)
            .build()
    }

    fun setHeader(name: String, value: String) {
        headers[name] = value
    }

    protected fun getHeaders() = headers

    protected fun getRetrofit() = retrofit

    fun removeHeader(key: String) {
        headers.remove(key)
    }

    fun setAppClient(appClient: String) {
        setHeader("x-mwapps-client", appClient)
    }

    fun setAppClientVersion(appClientVersion: String) {
        setHeader("X-MWAPPS-CLIENTVERSION", appClientVersion)
    }

    fun setAppIdHeader(appIdHeader: String) {
        setHeader("x-mwapps-appid", appIdHeader)
    }

    fun setAuthorization(authorization: String) {
        setHeader("Authorization", "Bearer $authorization")
    }

    fun setLogLevel(level: HttpLoggingInterceptor.Level) {
        loggingInterceptor.level = level
    }
}
