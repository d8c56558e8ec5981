package com.solnotor.mywellness.sdk.android.tg_user_profile.realmlocalstorage.model

import io.realm.RealmObject
import io.realm.com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxyInterface
import io.realm.internal.RealmObjectProxy

/**
 * One int kept in a Realm list. The generated proxy overrides realmGet$value()/realmSet$value(int) to read
 * and write its row.
 */
open class RealmInteger : RealmObject(), com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxyInterface {
    private var value: Int = 0

    init {
        // What Realm's bytecode transformer adds: a proxy takes its state from the object context
        // before its own constructor runs.
        (this as? RealmObjectProxy)?.`realm$injectObjectContext`()
    }

    override fun `realmGet$value`(): Int = value

    override fun `realmSet$value`(v: Int) {
        value = v
    }
}
