/*
 * Contract for theme settings screens, combining common theme settings and premium checks with
 * dialog launchers and theme name lookup.
 */
package com.galvivel.app.mbpro

import com.galvivel.app.mbshare.IPremiumActivity

interface IThemeSettingsActivity: ICommonThemeSettings, IPremiumActivity {
    fun showPenColorSchemeSettingsDialogFragment(key: String)
    fun showEditBranchColorSchemeDialogFragment()
    fun showEditBackgroundColorDialogFragment()
    fun showConfirmResetToDefaultDialogFragment()

    /**
     * Delivers the theme name by calling f rather than returning it.
     */
    fun doGetThemeName(f: (themeName: String) -> Unit)
}
