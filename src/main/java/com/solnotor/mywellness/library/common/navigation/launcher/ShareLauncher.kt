/*
 * Opens an app's store page through a market: view intent.
 */
package com.solnotor.mywellness.library.common.navigation.launcher

import android.content.Context
import android.content.Intent
import android.net.Uri

object ShareLauncher {
    /** Opens the store page of [packageName]. */
    fun openAppUpdate(context: Context, packageName: String) {
        // With no installed app handling market: URIs, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }
}
