package com.solnotor.mywellness.core.data.resource.model

/** The one Resource2: the library's, under this package too. */
typealias Resource2<T> = com.solnotor.mywellness.library.common.data.model.Resource2<T>
