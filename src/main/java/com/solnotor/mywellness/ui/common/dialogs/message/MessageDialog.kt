/*
 * Builds an AlertDialog from the arguments that create stores. Each click is reported to the
 * parent fragment manager as a fragment result keyed by the dialog's tag.
 */
package com.solnotor.mywellness.ui.common.dialogs.message

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A message with up to three buttons. A click closes it and hands the caller's bundle, with the
 * button in "which", to the fragment-result listener of the dialog's tag.
 */
class MessageDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Copies the caller's bundle before adding which, so the stored arguments stay unchanged.
        // The value of which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or
        // BUTTON_NEUTRAL.
        val onClick = { which: Int ->
            parentFragmentManager.setFragmentResult(tag ?: "", Bundle(args.getBundle("bundle") ?: Bundle()).apply { putInt("which", which) })
        }
        // A null button label leaves that button out, so a null negative or neutral label gives
        // fewer buttons.
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("positive")) { _, which -> onClick(which) }
            .setNegativeButton(args.getString("negative")) { _, which -> onClick(which) }
            .setNeutralButton(args.getString("neutral")) { _, which -> onClick(which) }
            .create()
    }

    companion object {
        /**
         * Arguments live in a Bundle rather than in fields, so they survive the dialog being
         * recreated; title, negative and neutral may be null.
         */
        fun create(
            title: String?, message: String, positiveButton: String, negativeButton: String?,
            neutralButton: String?, bundle: Bundle?
        ) = MessageDialog().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("positive", positiveButton)
                putString("negative", negativeButton)
                putString("neutral", neutralButton)
                putBundle("bundle", bundle)
            }
        }
    }
}
