/*
 * Dialog for editing the colour scheme behind one pen colour button of a theme. The theme flag,
 * theme name and button index live in the arguments bundle, so they are read again after
 * recreation. onCreateDialog wraps the theme config in a pen config model and shows it in a
 * PenColorSchemeView. On OK, onClick collects the toggle buttons' colours and reports them, with
 * the same three arguments, to the hosting context that onAttach took as listener.
 */
package com.galvivel.app.mbpro

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.galvivel.app.mbpro.config.IPenConfigModel
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig
import com.galvivel.app.mbpro.pen.PenColorSchemeView
import com.galvivel.app.mbpro.pen.ThemeSettingsPenConfigModel

class PenColorSchemeSettingsDialogFragment : AbstractThemeConfigDialogFragment() {

    companion object {
        private const val ARG_IS_CURRENT_THEME = "isCurrentTheme"
        private const val ARG_THEME_NAME = "themeName"
        private const val ARG_PEN_COLOR_BUTTON_INDEX = "penColorButtonIndex"

        @JvmStatic
        fun newInstance(
            isCurrentTheme: Boolean,
            themeName: String,
            penColorButtonIndex: Int
        ): PenColorSchemeSettingsDialogFragment {
            val fragment = PenColorSchemeSettingsDialogFragment()
            val bundle = Bundle().apply {
                putBoolean(ARG_IS_CURRENT_THEME, isCurrentTheme)
                putString(ARG_THEME_NAME, themeName)
                putInt(ARG_PEN_COLOR_BUTTON_INDEX, penColorButtonIndex)
            }
            fragment.arguments = bundle
            return fragment
        }

        val TAG = "PenColorSchemeSettingsDialogFragment"
    }

    override fun isCurrentTheme(): Boolean {
        return requireArguments().getBoolean(ARG_IS_CURRENT_THEME)
    }

    override fun getThemeName(): String {
        // A missing name falls back to XDefaultThemeConfig.NAME, so the dialog still opens on the
        // default theme.
        return requireArguments().getString(ARG_THEME_NAME) ?: XDefaultThemeConfig.NAME
    }

    private fun getPenColorButtonIndex(): Int {
        // getInt returns 0 when the key is absent, which selects the first button.
        return requireArguments().getInt(ARG_PEN_COLOR_BUTTON_INDEX)
    }
    private lateinit var listener: PenColorSchemeSettingsDialogFragmentListener

    private lateinit var penColorSchemeView: PenColorSchemeView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        val themeConfig = getThemeConfig()
        val penConfigModel: IPenConfigModel = ThemeSettingsPenConfigModel(themeConfig)
        val pcb = getPenColorButtonIndex()
        // Kept in a field because onClick reads its current toggle button group after OK is
        // pressed.
        penColorSchemeView = PenColorSchemeView(
            context,
            penConfigModel,
            pcb)

        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.d_title_pen_color_scheme_settings)
        builder.setView(penColorSchemeView)
        // The fragment handles both buttons, but onClick acts only on the positive one, so Cancel
        // dismisses without a result.
        builder.setPositiveButton(R.string.ok_button_label, this)
        builder.setNegativeButton(R.string.cancel_button_label, this)
        return builder.create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as PenColorSchemeSettingsDialogFragmentListener
        } catch (e: ClassCastException) {

        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // Colours follow toggle button order, so with three buttons penColorList holds
                // three colours and index 1 is the second button's colour.
                val mtbList = penColorSchemeView.currentMyToggleButtonGroup.myToggleButtonList
                val penColorList = mtbList.map { it.getPenColor() }
                listener.resultPenColorSchemeSettingsDialogFragmentListener(
                    isCurrentTheme = isCurrentTheme(),
                    themeName = getThemeName(),
                    penColorButtonIndex = getPenColorButtonIndex(),
                    penColorList = penColorList)
            }
        }
    }
}
