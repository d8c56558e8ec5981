/*
 * Two helpers on an activity's supportFragmentManager: one replaces the fragment in a container,
 * the other finds an added fragment by type.
 */
package com.solnotor.mywellness.library.android.extensions.utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Fragment moves in an activity; a fragment is tagged with its class name. */
object FragmentNavigator {
    fun replaceFragment(activity: FragmentActivity, fragment: Fragment, @IdRes containerId: Int, addToBackStack: Boolean) {
        // commit is asynchronous, so the new fragment may not be found until the transaction has
        // run.
        val tx = activity.supportFragmentManager.beginTransaction().replace(containerId, fragment, fragment.javaClass.name)
        if (addToBackStack) tx.addToBackStack(null)
        tx.commit()
    }

    /**
     * Returns the first fragment of that class or a subclass, searching only the activity's own
     * manager and not child managers.
     */
    fun <T : Fragment> findFragment(activity: FragmentActivity, fragmentClass: Class<T>): T? =
        activity.supportFragmentManager.fragments.firstOrNull { fragmentClass.isInstance(it) }?.let { fragmentClass.cast(it) }
}
