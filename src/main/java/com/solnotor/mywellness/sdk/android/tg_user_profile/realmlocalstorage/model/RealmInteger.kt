package com.solnotor.mywellness.sdk.android.tg_user_profile.realmlocalstorage.model

import io.realm.RealmObject
import io.realm.d1

/**
 * One int kept in a Realm list. The proxy io.realm.c1 overrides h()/p(int) to read and write its row.
 */
open class RealmInteger : RealmObject(), d1 {
    private var value: Int = 0

    init {
        // What Realm's bytecode transformer adds: a proxy takes its state from the object context
        // before its own constructor runs.
        (this as? io.realm.internal.m_2)?.k3()
    }

    override fun h(): Int = value

    override fun p(v: Int) {
        value = v
    }
}
