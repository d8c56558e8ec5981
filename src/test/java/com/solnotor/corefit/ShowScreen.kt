/*
 * Starts one activity under Robolectric with the Backend started and the device account signed in,
 * then prints what the screen shows to standard output. The activity comes from the "screen"
 * property, matched against the package's declared activities by full name or by a ".name" suffix,
 * or else it is the launcher activity. Each "extras" pair becomes a typed intent extra. After the
 * main looper has been idled while the Backend answers, the output lists, in order: the visible
 * view tree, open dialogs, toasts, started activities and whether the activity is finishing.
 */
package com.solnotor.corefit

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.*
import android.widget.TextView
import com.solnotor.stub.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/**
 * The start command (README): starts -Dscreen (default: the launcher) with -Dextras=k=v,..., the
 * backend stand-in running and the device account signed in (a number ending in L is a Long); prints texts with their colours,
 * dialogs, toasts and started intents.
 */
@RunWith(RobolectricTestRunner::class)
class ShowScreen {
    /**
     * An unset or blank property counts as absent, and so does an unresolved "${...}" placeholder.
     */
    private fun prop(key: String) = System.getProperty(key)?.takeIf { it.isNotBlank() && !it.startsWith("\${") }

    @Test
    fun show() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        SignIn.signIn(app)
        val pm = app.packageManager
        // For example, screen=HomeActivity matches the declared ...home.HomeActivity by suffix. A
        // name that matches no declared activity is passed to Class.forName as given.
        val name = prop("screen")?.let { s ->
            pm.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!.map { it.name }
                .firstOrNull { it == s || it.endsWith(".$s") } ?: s
        } ?: pm.getLaunchIntentForPackage(app.packageName)!!.component!!.className
        val intent = Intent(app, Class.forName(name))
        // Each pair splits at its first "=" only, so a value may itself contain "=". A pair with
        // no "=" throws when it is destructured. Types are tried in order: "n=5" becomes an Int,
        // "id=5L" a Long, "on=true" a strict Boolean, and "x=abc" a String.
        prop("extras")?.split(",")?.map { it.split("=", limit = 2) }?.forEach { (k, v) ->
            v.toIntOrNull()?.let { intent.putExtra(k, it) } ?: v.removeSuffix("L").takeIf { v.endsWith("L") }?.toLongOrNull()
                ?.let { intent.putExtra(k, it) } ?: v.toBooleanStrictOrNull()?.let { intent.putExtra(k, it) }
                ?: intent.putExtra(k, v)
        }
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().visible().get()
        // The 25 rounds of idling with 40 ms sleeps give the Backend's own threads about a second
        // to answer. Results they post run on the main looper between sleeps.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(40) } // backend answers
        println("=== $name ${intent.extras ?: ""}")
        print(activity.window.decorView)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { println("--- dialog"); print(it.window!!.decorView) }
        shadowOf(app).shownToasts.forEach { println("--- toast \"${ReflectionHelpers.getField<String>(shadowOf(it), "text")}\"") }
        generateSequence { shadowOf(app).nextStartedActivity }.forEach { println("--- started $it ${it.extras ?: ""}") }
        if (activity.isFinishing) println("--- finished")
    }

    /**
     * Views not shown, including those under a hidden parent, are skipped with their whole
     * subtree. Colours print as six hex digits with alpha masked off, so 0xFF1B5E20 prints as
     * #1B5E20. Children are visited depth-first in index order.
     */
    private fun print(v: View) {
        if (!v.isShown) return
        (v.background as? ColorDrawable)?.let { println("  [${v.javaClass.simpleName} #%06X]".format(it.color and 0xFFFFFF)) }
        if (v is TextView && v.text.isNotBlank()) println("  \"${v.text}\" #%06X".format(v.currentTextColor and 0xFFFFFF))
        if (v is ViewGroup) for (i in 0 until v.childCount) print(v.getChildAt(i))
    }
}
