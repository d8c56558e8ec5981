package com.solnotor.mywellness.v2.data.services.local.model

import io.realm.RealmObject

/**
 * Realm model kept in a service's item list (io.realm.b4's a0<ServiceItem>).
 */
open class ServiceItem : RealmObject()
