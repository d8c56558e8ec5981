package com.solnotor.mywellness.sdk.android.login.ui

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.solnotor.corefit.R
import com.solnotor.mywellness.v2.features.shared.base.BaseFragment

/** A fragment of the login flow, with what the host's toolbar shows for it (0 = no text). */
abstract class ToolbarFragment(@LayoutRes layoutId: Int = 0) : BaseFragment(layoutId) {
    open val showBack: Boolean = true
    @get:StringRes open val titleTextRes: Int = 0
    @get:StringRes open val buttonTextRes: Int = 0
    open val background: ToolbarBackground = ToolbarBackground.PLAIN

    enum class ToolbarBackground(@DrawableRes val imageResource: Int) {
        PLAIN(R.drawable.login_toolbar_plain),
        WELCOME(R.drawable.login_toolbar_welcome)
    }
}
