package com.solnotor.mywellness.sdk.android.login

import com.solnotor.corefit.R

/** The login host's view ids, each the R value of the id of the same name. */
object ToolbarViewIds {
    const val fragmentContainer = R.id.fragmentContainer
    const val imageToolbarBack = R.id.imageToolbarBack
    const val textToolbarTitle = R.id.textToolbarTitle
    const val textToolbarAction = R.id.textToolbarAction
    const val imageToolbarBackground = R.id.imageToolbarBackground
}

/** The login SDK's colours. */
object LoginColorIds {
    const val primary = R.color.primary
}

/** The login SDK's strings. */
object LoginStringIds {
    const val errorDialogTitle = R.string.errorDialogTitle
    const val errorDialogMessage = R.string.errorDialogMessage
    const val errorDialogButton = R.string.errorDialogButton
    const val appIdentifier = R.string.appIdentifier
}

/** The login SDK's themes. */
object LoginThemeIds {
    const val dialogTheme = R.style.dialogTheme
}
