/*
 * Shows an alert dialog titled from the "title" argument. Its body is an AboutPremiumView built
 * from the "msg" argument. On OK it passes the view's isGetPremiumNow value to the host.
 * newInstance stores both strings in the arguments bundle, and onCreateDialog reads them back with
 * requireArguments. onAttach binds the host as listener, and onCreateDialog assigns the view, so
 * both must have run before onClick.
 */
package com.galvivel.app.mbpro

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import kotlin.jvm.JvmStatic

class AboutPremiumDialogFragment : DialogFragment(), DialogInterface.OnClickListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = getActivity()
        val builder = AlertDialog.Builder(activity!!)

        val title = requireArguments().getString("title")
        val msg = requireArguments().getString("msg")

        builder.setTitle(title)
        // Stored in the field below so that onClick can read the view's choice later.
        aboutPremiumView = AboutPremiumView(activity!!, msg)
        builder.setView(aboutPremiumView)

        builder.setPositiveButton(R.string.ok_button_label, this)
        return builder.create()
    }

    /**
     * Assigned only in onAttach, and only when the host implements the interface.
     */
    private lateinit var listener: AboutPremiumDialogFragmentListener
    private lateinit var aboutPremiumView: AboutPremiumView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as AboutPremiumDialogFragmentListener
        } catch (e: ClassCastException) {
            //do nothing
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Reports the view's isGetPremiumNow value at the time of the click.
        listener.resultAboutPremiumDialogFragment(aboutPremiumView.isGetPremiumNow)
    }

    companion object {
        val TAG = "AboutPremiumDialogFragment"

        @JvmStatic
        fun newInstance(title: String, msg: String): AboutPremiumDialogFragment {
            val fragment = AboutPremiumDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("msg", msg)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
