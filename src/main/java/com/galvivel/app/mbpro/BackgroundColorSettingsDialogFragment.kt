/*
 * Shows an alert dialog that holds a BackgroundColorView built from the inherited themeConfig.
 * When OK is pressed, it sends the pen color of the first toggle button in the view's current
 * group to the hosting activity. The factory stores the theme flag and name in the arguments
 * Bundle, and the two overrides read them back. onAttach casts the host context to the listener,
 * onCreateDialog creates the view, and onClick later reads the selection from that same view. Both
 * buttons are routed to this fragment's onClick.
 */
package com.galvivel.app.mbpro

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig
import com.galvivel.app.mbpro.pen.BackgroundColorView

class BackgroundColorSettingsDialogFragment : AbstractThemeConfigDialogFragment() {
    companion object {
        val TAG: String = BackgroundColorSettingsDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(isCurrentTheme: Boolean, themeName: String):
                BackgroundColorSettingsDialogFragment {
            val frag = BackgroundColorSettingsDialogFragment()
            val args = Bundle()
            // These keys must match the strings read in isCurrentTheme and getThemeName; a
            // mismatch would quietly read false or fall back to the default theme name.
            args.putBoolean("isCurrentTheme", isCurrentTheme)
            args.putString("themeName", themeName)
            frag.arguments = args
            return frag
        }
    }

    private lateinit var listener: BackgroundColorSettingsDialogFragmentListener

    override fun isCurrentTheme(): Boolean {
        return requireArguments().getBoolean("isCurrentTheme")
    }

    override fun getThemeName(): String {
        // If the name argument is absent, XDefaultThemeConfig.NAME is used instead of null.
        return requireArguments().getString("themeName") ?: XDefaultThemeConfig.NAME
    }


    private lateinit var backgroundColorView: BackgroundColorView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val thisActivity = requireActivity()
        val themeConfig = themeConfig
        // Kept in a field because onClick reads the chosen color from this exact view instance
        // after the dialog is shown.
        backgroundColorView = BackgroundColorView(thisActivity, themeConfig)

        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.d_title_background_color_settings)
        builder.setView(backgroundColorView)
        builder.setPositiveButton(R.string.ok_button_label, this)
        builder.setNegativeButton(R.string.cancel_button_label, this)
        return builder.create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as BackgroundColorSettingsDialogFragmentListener
        }catch(e: ClassCastException){
            // do nothing
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only BUTTON_POSITIVE has a branch, so pressing the negative button just dismisses the
        // dialog without a callback.
        when(which) {
            DialogInterface.BUTTON_POSITIVE-> {
                val group = backgroundColorView.currentMyToggleButtonGroup
                val list  = group.myToggleButtonList
                // A null or empty button list sends no callback, so the host receives nothing;
                // otherwise only the first button's color is used, e.g. a list of three buttons
                // reports button 0's penColor.
                if(list != null && list.size > 0){
                    val penColor = list.first().penColor
                    listener.resultBackgroundColorSettingsDialogFragmentListener(isCurrentTheme, themeName, penColor)
                }
            }
        }
    }
}
