/*
 * Reuses the welcome layout with its own title and action text; the toolbar keeps the plain
 * background and shows back.
 */
package com.solnotor.mywellness.sdk.android.login.ui.features.welcome

import com.solnotor.corefit.R
import com.solnotor.mywellness.sdk.android.login.ui.ToolbarFragment

/** The welcome screen's login step. */
open class WelcomeLoginFragment : ToolbarFragment(R.layout.login_fragment_welcome) {
    override val titleTextRes = R.string.login_welcome_login_title
    override val buttonTextRes = R.string.login_welcome_login_action
}
