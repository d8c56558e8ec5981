/*
 * Stores each value as Gson JSON under its own key in a private SharedPreferences file; a missing
 * key reads back as null.
 */
package com.solnotor.mywellness.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Values kept as JSON in the app's preferences file [name], one a key. */
open class DataStorage(context: Context, name: String = "data") {
    /**
     * Public because the public inline get reads it.
     */
    val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    inline fun <reified T> get(key: String): T? =
        prefs.getString(key, null)?.let { Gson().fromJson<T>(it, object : TypeToken<T>() {}.type) }

    /**
     * apply updates memory at once and writes to disk in the background.
     */
    fun put(key: String, value: Any?) = prefs.edit().putString(key, Gson().toJson(value)).apply()

    companion object {
        fun newInstance(context: Context) = DataStorage(context)
    }
}
