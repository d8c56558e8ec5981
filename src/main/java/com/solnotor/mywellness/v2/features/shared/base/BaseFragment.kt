package com.solnotor.mywellness.v2.features.shared.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** A fragment that shows the layout it is given. */
abstract class BaseFragment(@LayoutRes layoutId: Int = 0) : Fragment(layoutId)
