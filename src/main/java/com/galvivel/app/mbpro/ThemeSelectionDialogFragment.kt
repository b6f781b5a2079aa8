/*
 * Theme picker dialog that stores its theme names and caller tag in arguments. On OK it maps the
 * selected item back to a theme name and returns it with the matching CallFrom value to the
 * hosting context.
 */
package com.galvivel.app.mbpro

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

class ThemeSelectionDialogFragment : AbstractThemeSelectionDialogFragment() {


    companion object {
        /**
         * Matches by enum constant name; an unknown or empty name yields null rather than
         * throwing.
         */
        val findCallFromByName = { name: String ->

            CallFrom.values().filter { it.name == name }.firstOrNull()
        }

        @JvmStatic
        fun newInstance(themeNameList: List<String>, callFrom: CallFrom): ThemeSelectionDialogFragment {
            val fragment = ThemeSelectionDialogFragment()
            val args = Bundle().apply {
                // The list is stored as one joined string, e.g. [A, B] becomes "A,B", and
                // selection starts at index 0.
                putString("themeNameList", themeNameList.joinToString(separator = ","))
                putString("callFrom", callFrom.toString())
                putInt("selectedIndex", 0)
            }
            fragment.arguments = args
            return fragment
        }

        val TAG = "ThemeSelectionDialogFragment"
    }

    private lateinit var listener: ThemeSelectionDialogFragmentListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as ThemeSelectionDialogFragmentListener
        } catch (e: ClassCastException) {
        }
    }

    override fun onClick(df: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // With no items nothing is sent; a callFrom string that names no constant also
                // drops the result.
                if (getItemList().isNotEmpty()) {
                    val themeName = findKeyFromValue(getItemList()[getSelectedIndex()])
                    val callFromStr = requireArguments().getString("callFrom") ?: ""
                    val callFrom = findCallFromByName(callFromStr)
                    callFrom?.let {
                        listener.resultThemeSelectionDialogFragmentListener(themeName, it)
                    }
                }
            }
        }
    }
}
