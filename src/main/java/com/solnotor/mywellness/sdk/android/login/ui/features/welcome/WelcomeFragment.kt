/*
 * Sets the welcome title and the welcome toolbar image; the back button stays shown and no action
 * text is set.
 */
package com.solnotor.mywellness.sdk.android.login.ui.features.welcome

import com.solnotor.corefit.R
import com.solnotor.mywellness.sdk.android.login.ui.ToolbarFragment

/** The login flow's first screen. */
open class WelcomeFragment : ToolbarFragment(R.layout.login_fragment_welcome) {
    override val titleTextRes = R.string.login_welcome_title
    override val background = ToolbarBackground.WELCOME
}
