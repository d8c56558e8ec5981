package com.solnotor.mywellness.core.data.resource.model

/** The library's Resource2, also reachable under this package. */
typealias Resource2<T> = com.solnotor.mywellness.library.common.data.model.Resource2<T>
