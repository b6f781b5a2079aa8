/*
 * Lets the user edit a single calibration value in a dialog that wraps a CalibrationLayout, and
 * saves it through SettingsUtils when OK is pressed. newInstance packs the kind, title, label
 * prefix and starting value into the arguments. onCreateDialog unpacks them and stores both the
 * kind and the layout in fields. onClick reads the edited value back from the layout. Because of
 * this, onCreateDialog must have run before any click is handled.
 */
package com.galvivel.app.mbpro

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class CalibrationDialogFragment : DialogFragment(), android.content.DialogInterface.OnClickListener{
    companion object {
        val TAG: String = CalibrationDialogFragment::class.java.simpleName
        /**
         * @param title this title will be used as a dialog title.
         * @param prefix label prefix passed to the calibration layout.
         */
        @JvmStatic fun newInstance(kind:String, title:String, prefix:String, configValue:Int) : CalibrationDialogFragment{
            val frag = CalibrationDialogFragment()
            val args = Bundle()
            args.putString("kind", kind)
            args.putString("prefix", prefix)
            args.putString("title", title)
            args.putInt("configValue", configValue)
            frag.arguments = args
            return frag
        }
    }

    private lateinit var calibrationLayout: CalibrationLayout
    private lateinit var kind:String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing kind defaults to "x". onClick treats every kind other than exactly "x" as the
        // Y coordinate, so both "y" and "z" save to Y.
        kind = requireArguments().getString("kind") ?: "x"
        val title = requireArguments().getString("title")
        // A null prefix becomes an empty string, so CalibrationLayout always receives a non-null
        // String.
        val prefix = requireArguments().getString("prefix") ?: ""
        // getInt returns 0 when the key is absent, so the layout would start from 0.
        val configValue = requireArguments().getInt("configValue")
        val thisActivity = activity!!

        val builder = AlertDialog.Builder(thisActivity)
        builder.setTitle(title)
        calibrationLayout = CalibrationLayout(thisActivity, prefix, configValue)
        builder.setView(calibrationLayout)
        builder.setPositiveButton(R.string.ok_button_label, this)
        builder.setNegativeButton(R.string.cancel_button_label, this)
        return builder.create()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(which){
            DialogInterface.BUTTON_POSITIVE ->{
                val configValue = calibrationLayout.getConfigValue()
                val thisActivity = activity
                // If the fragment is no longer attached when the click arrives, activity is null
                // and nothing is saved.
                if(thisActivity != null) {
                    if("x"==kind){
                        SettingsUtils.setCalibrationXCoordinate(thisActivity, configValue)
                    }else{
                        SettingsUtils.setCalibrationYCoordinate(thisActivity, configValue)
                    }
                }
            }
        }
    }
}
