package com.solnotor.mywellness.v2.data.services.local.model

import io.realm.RealmObject

/**
 * Realm model kept in a service's item list (the RealmList<ServiceItem> of io.realm.b4).
 */
open class ServiceItem : RealmObject()
