/*
 * Shows a one-button alert whose texts and icon travel in the fragment's arguments bundle, so
 * onCreateDialog rebuilds them from there each time it runs. Callers fill a Params, call show, and
 * may then set a ButtonListener on the returned instance. The listener is read only when the
 * button is pressed, so setting it after show still works. show always adds the fragment under the
 * tag "MwAlertDialog", which is the tag onConfirm receives.
 */
package com.solnotor.mywellness.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** An alert with title, message, icon and one button that reports to its [ButtonListener]. */
class MwAlertDialog : DialogFragment() {

    class Params {
        var isCancelable = true
        var title: String? = null
        var message: String? = null
        var positiveButton: String? = null
        @DrawableRes var icon = 0
    }

    interface ButtonListener {
        fun onConfirm(tag: String?)
    }

    private var listener: ButtonListener? = null

    fun setListener(listener: ButtonListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalStateException if the fragment was made without the companion's show, the
        // only place that sets arguments.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setIcon(args.getInt("icon"))
            .setPositiveButton(args.getString("positiveButton")) { _, _ -> listener?.onConfirm(tag) }
            .create()
    }

    companion object {
        fun show(fragmentManager: FragmentManager, params: Params): MwAlertDialog =
            MwAlertDialog().apply {
                arguments = Bundle().apply {
                    putString("title", params.title)
                    putString("message", params.message)
                    putString("positiveButton", params.positiveButton)
                    putInt("icon", params.icon)
                }
                // With false, neither back press nor an outside tap dismisses the dialog; Params
                // defaults to true.
                isCancelable = params.isCancelable
                show(fragmentManager, "MwAlertDialog")
            }
    }
}
