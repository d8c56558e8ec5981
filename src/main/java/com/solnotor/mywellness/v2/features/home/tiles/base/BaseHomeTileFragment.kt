package com.solnotor.mywellness.v2.features.home.tiles.base

import com.solnotor.mywellness.v2.features.home.shared.HomeBaseFragment

/** A tile of the home, showing data of type [T]. */
abstract class BaseHomeTileFragment<T> : HomeBaseFragment<T>()
