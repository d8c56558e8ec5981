package com.solnotor.mywellness.sdk.android.login.ui

import android.os.Bundle
import com.solnotor.corefit.R
import com.solnotor.mywellness.sdk.android.login.ui.features.welcome.WelcomeFragment

/** Example login flow host: the host layout showing the welcome fragment. */
open class LoginFlowHostExample : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_fragment_host)
        replaceFragment(WelcomeFragment())
    }
}
