/*
 * Shows an alert dialog titled from the "title" argument with an AboutStopAutoSyncView as its
 * body, and on OK passes the view's isAccepted value to the host. newInstance puts the title into
 * the arguments bundle, and onCreateDialog reads it back with requireArguments. onAttach binds the
 * host as listener, and onCreateDialog creates the view, so both must have run before onClick uses
 * these lateinit fields.
 */
package com.galvivel.app.mbpro

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galvivel.app.mbpro.eula.AboutStopAutoSyncView
import kotlin.jvm.JvmStatic

class AboutStopAutoSyncDialogFragment : DialogFragment(), DialogInterface.OnClickListener {

    private lateinit var listener : AboutStopAutoSyncDialogFragmentListener
    private lateinit var aboutStopAutoSyncView : AboutStopAutoSyncView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = requireArguments().getString("title")
        val activity = getActivity()
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(title)
        aboutStopAutoSyncView = AboutStopAutoSyncView(activity!!)
        builder.setView(aboutStopAutoSyncView)
        builder.setPositiveButton(R.string.ok_button_label, this)
        return builder.create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try{
            // The host context must implement the listener interface. If it does not, the cast
            // failure is caught and listener stays unset.
            listener = context as AboutStopAutoSyncDialogFragmentListener
        }catch(e: ClassCastException){
            //do nothing
        }
    }
    companion object{
        /**
         * Taken from the class's runtime simple name rather than written as a literal.
         */
        val TAG: String = AboutStopAutoSyncDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(title : String) : AboutStopAutoSyncDialogFragment {
            val fragment = AboutStopAutoSyncDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onClick(df: DialogInterface?, which: Int) {
        // Reads isAccepted at click time, so the result is the view's current state.
        listener.resultAboutStopAutoSyncDialogFragment(aboutStopAutoSyncView.isAccepted)

    }
}
