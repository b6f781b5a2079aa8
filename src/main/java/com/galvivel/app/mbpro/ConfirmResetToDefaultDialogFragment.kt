/*
 * Shows a confirmation dialog whose title and message come from the caller. On OK, it passes the
 * theme flag and name to the host's resultConfirmResetToDefaultDialogFragment. newInstance stores
 * all four values in the arguments Bundle, which the overrides and onCreateDialog read back.
 * onAttach captures the host activity as the listener, and onClick uses it. Unlike the other theme
 * dialogs here, this one has no custom view, only a message.
 */
package com.galvivel.app.mbpro

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig
import com.galvivel.app.mbshare.utils.HtmlUtils

class ConfirmResetToDefaultDialogFragment : AbstractThemeConfigDialogFragment() {
    companion object {
        val TAG: String = ConfirmResetToDefaultDialogFragment::class.java.simpleName

        @JvmStatic fun newInstance(
            isCurrentTheme  : Boolean,
            themeName:String,
            title:String,
            msg:String
        ):ConfirmResetToDefaultDialogFragment {
            val frag = ConfirmResetToDefaultDialogFragment()
            val args = Bundle()
            args.putBoolean("isCurrentTheme", isCurrentTheme)
            args.putString("themeName", themeName)
            args.putString("title", title)
            args.putString("msg",   msg)
            frag.arguments = args
            return frag
        }
    }

    override fun isCurrentTheme(): Boolean {
        return requireArguments().getBoolean("isCurrentTheme")
    }

    override fun getThemeName(): String {
        return requireArguments().getString("themeName") ?: XDefaultThemeConfig.NAME
    }

    /** callback interface */
    private lateinit var listener: ConfirmResetToDefaultDialogFragmentListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Title and message are read from the arguments rather than from fields, so a recreated
        // fragment rebuilds the same text from its restored Bundle.
        val title  = requireArguments().getString("title")
        val msg    = requireArguments().getString("msg")

        val builder   = AlertDialog.Builder(activity!!)
        builder.setTitle(title)
        // The message passes through HtmlUtils.toHtml before it is set on the dialog, rather than
        // being shown as the raw string.
        builder.setMessage(HtmlUtils.toHtml(msg))
        builder.setPositiveButton(R.string.ok_button_label, this)
        builder.setNegativeButton(R.string.cancel_button_label, this)
        return builder.create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as ConfirmResetToDefaultDialogFragmentListener
        }catch (e: ClassCastException){
            // do nothing
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(which){
            DialogInterface.BUTTON_POSITIVE->{
                // isCurrentTheme() and themeName are read from the arguments at click time, not
                // cached.
                listener
                    .resultConfirmResetToDefaultDialogFragment(
                        isCurrentTheme = isCurrentTheme(),
                        themeName      = themeName
                    )
            } else->{
                //do nothing
            }
        }

    }

}
