/*
 * Provides a delegated property that watches every view lifecycle the fragment gets, not just the
 * first.
 */
package com.solnotor.mywellness.v2.features.shared

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A fragment property that is set back to null each time the fragment's view is destroyed. */
fun <T> Fragment.autoCleared(): ReadWriteProperty<Fragment, T?> =
    object : ReadWriteProperty<Fragment, T?>, DefaultLifecycleObserver {
        private var value: T? = null

        init {
            // Each new view lifecycle gets this observer; the null emitted after a view is
            // destroyed is skipped.
            viewLifecycleOwnerLiveData.observe(this@autoCleared) { it?.lifecycle?.addObserver(this) }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // This is the view's destroy, not the fragment's: the value is lost until set again,
            // and reads return null until then.
            value = null
        }

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T? = value

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
            this.value = value
        }
    }
