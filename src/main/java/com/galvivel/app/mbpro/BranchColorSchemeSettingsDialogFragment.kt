/*
 * Shows an alert dialog that holds a BranchColorSchemeView built from the inherited themeConfig.
 * On OK, it passes every pen color of the view's current toggle button group to the hosting
 * activity as a list. The theme flag and name travel from newInstance to the two overrides through
 * the arguments Bundle. onAttach stores the host as the listener, and onCreateDialog creates the
 * view that onClick reads later. Negative presses also reach onClick but match no branch, so
 * nothing happens.
 */
package com.galvivel.app.mbpro

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig
import com.galvivel.app.mbpro.pen.BranchColorSchemeView

class BranchColorSchemeSettingsDialogFragment : AbstractThemeConfigDialogFragment() {
    companion object {
        val TAG: String = BranchColorSchemeSettingsDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(isCurrentTheme: Boolean, themeName: String):
            BranchColorSchemeSettingsDialogFragment
        {
            val frag = BranchColorSchemeSettingsDialogFragment()
            val args = Bundle()
            args.putBoolean("isCurrentTheme", isCurrentTheme)
            args.putString("themeName", themeName)
            frag.arguments = args
            return frag
        }
    }

    private lateinit var listener: BranchColorSchemeSettingsDialogFragmentListener

    override fun isCurrentTheme(): Boolean {
        return requireArguments().getBoolean("isCurrentTheme")
    }

    override fun getThemeName(): String {
        // If the name argument is absent, XDefaultThemeConfig.NAME is used instead of null.
        return requireArguments().getString("themeName") ?: XDefaultThemeConfig.NAME
    }

    private lateinit var branchColorSchemeView: BranchColorSchemeView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val thisActivity = requireActivity()
        val themeConfig  = themeConfig
        // Stored in a field so onClick can read the group from the same view the user edited.
        branchColorSchemeView = BranchColorSchemeView(thisActivity, themeConfig)
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.d_title_branch_color_scheme_settings)
        builder.setView(branchColorSchemeView)
        builder.setPositiveButton(R.string.ok_button_label, this)
        builder.setNegativeButton(R.string.cancel_button_label, this)
        return builder.create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as BranchColorSchemeSettingsDialogFragmentListener
        }catch(e: ClassCastException){
            // do nothing
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(which){
            DialogInterface.BUTTON_POSITIVE-> {
                val group = branchColorSchemeView.currentMyToggleButtonGroup
                val list  = group.myToggleButtonList
                // There is no size check here: an empty group produces an empty list for the
                // listener, unlike the background dialog, which skips the callback.
                listener.resultBranchColorSchemeSettingsDialogFragmentListener(isCurrentTheme, themeName,
                    list.map {
                        it.penColor
                    }
                )
            }
        }
    }
}
