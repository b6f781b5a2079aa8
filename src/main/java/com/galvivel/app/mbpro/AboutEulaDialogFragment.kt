/*
 * Shows an alert dialog titled from the "title" argument with an AboutEulaView as its body, and on
 * OK passes the view's isAccepted value to the host. Build it with newInstance so the argument
 * exists before onCreateDialog reads it through requireArguments. onAttach binds the listener and
 * onCreateDialog creates the view, so both must have run before onClick uses them.
 */
package com.galvivel.app.mbpro

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galvivel.app.mbpro.eula.AboutEulaView
import kotlin.jvm.JvmStatic

class AboutEulaDialogFragment : DialogFragment(), DialogInterface.OnClickListener {

    private lateinit var listener : AboutEulaDialogFragmentListener
    private lateinit var aboutEulaView : AboutEulaView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = requireArguments().getString("title")
        val activity = getActivity()
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(title)
        aboutEulaView = AboutEulaView(activity!!)
        builder.setView(aboutEulaView)
        builder.setPositiveButton(R.string.ok_button_label, this)
        return builder.create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try{
            // The host context must implement the listener interface. If it does not, the cast
            // failure is caught and listener stays unset.
            listener = context as AboutEulaDialogFragmentListener
        }catch(e: ClassCastException){
            //do nothing
        }
    }
    companion object{
        val TAG = "AboutEulaDialogFragment"
        @JvmStatic
        fun newInstance(title : String) : AboutEulaDialogFragment{
            val fragment = AboutEulaDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun onClick(df: DialogInterface?, which: Int) {
        // Reads the view's isAccepted when OK is pressed, so the result is the view's state at the
        // moment of the click.
        listener.resultAboutEulaDialogFragment(aboutEulaView.isAccepted)

    }
}
