/*
 * Base activity that edits the theme of the current board's page. Each show method gets the theme
 * name from the board view and opens a color dialog keyed by that name and the
 * isCurrentThemeSettings flag. The matching result callback reads that theme's ThemeConfig,
 * changes one part of it and writes it back through configService. It then refreshes only the
 * affected icons in the CurrentThemeSettingsPreferencesFragment, if one is present. Every read of
 * configService calls the factory again, so no service instance is held between calls.
 */
package com.galvivel.app.mbpro

import com.galvivel.app.mbpro.db.model.theme.ThemeConfig
import com.galvivel.app.mbpro.utils.IThemeConfigService
import com.galvivel.app.mbshare.theme.ThemeConfigServiceFactory

abstract class AbstractCurrentThemeSettingsDialogActivity : AbstractDialogActivity(),
    IThemeSettingsActivity, ConfirmResetToDefaultDialogFragmentListener,
    PenColorSchemeSettingsDialogFragmentListener,
    BranchColorSchemeSettingsDialogFragmentListener,
    BackgroundColorSettingsDialogFragmentListener {

    /**
     * The getter runs on each access, so every use builds its service from applicationContext and
     * isCurrentThemeSettings at that moment.
     */
    private val configService: IThemeConfigService
        get() {
            return ThemeConfigServiceFactory.createThemeConfigService(applicationContext,
                isCurrentThemeSettings)
        }

    /**
     * Always true here. It reaches the service factory and every dialog this class opens.
     */
    override fun isCurrentThemeSettings() = true

    private fun getThemeConfig(themeName: String): ThemeConfig {
        return configService.getThemeConfig(themeName)
    }

    override fun doGetThemeName(f: (themeName: String) -> Unit) {
        // Passes f to doGetBoardView, so f runs with the page's themeName only when that callback
        // runs.
        doGetBoardView { boardView -> f(boardView.page.themeName) }
    }

    /**
     * null when no CurrentThemeSettingsPreferencesFragment has been added under its TAG.
     */
    override fun getCurrentThemeSettingsPreferencesFragment(): CurrentThemeSettingsPreferencesFragment? {
            return supportFragmentManager.findFragmentByTag(
                CurrentThemeSettingsPreferencesFragment.TAG) as CurrentThemeSettingsPreferencesFragment?
        }

    override fun showConfirmResetToDefaultDialogFragment() {
        doGetBoardView { boardView ->
            val themeName = boardView.page.themeName
            val currentThemeSettings = isCurrentThemeSettings
            val titleText = resources.getString(R.string.d_title_reset_to_default)
            val msgText = resources.getString(R.string.d_msg_reset_to_default)
            ConfirmResetToDefaultDialogFragment.newInstance(currentThemeSettings, themeName, titleText, msgText)
                .show(supportFragmentManager, ConfirmResetToDefaultDialogFragment.TAG)
        }
    }

    override fun resultConfirmResetToDefaultDialogFragment(isCurrentTheme: Boolean, themeName: String) {
        // Restores the whole theme, so every icon is refreshed, not just one group. The safe call
        // does nothing when the fragment is absent.
        configService.restore(themeName)
        currentThemeSettingsPreferencesFragment?.updateAllIcons()
    }

    override fun showPenColorSchemeSettingsDialogFragment(key: String) {
        doGetThemeName { themeName ->

            val penColorButtonIndex: Int = when {
                // Branches are tested in order, so a key containing both "pen1" and "pen3" gives
                // 0. For example, "x_pen3" gives 2. A key with none of the three falls back to 0.
                key.contains("pen1") -> {
                    0
                }
                key.contains("pen2") -> {
                    1
                }
                key.contains("pen3") -> {
                    2
                }
                else -> {
                    0
                }
            }

            PenColorSchemeSettingsDialogFragment.newInstance(isCurrentThemeSettings,
                themeName, penColorButtonIndex).show(supportFragmentManager,
                PenColorSchemeSettingsDialogFragment.TAG)
        }
    }

    override fun resultPenColorSchemeSettingsDialogFragmentListener(isCurrentTheme: Boolean, themeName: String,
                                                                    penColorButtonIndex: Int,
                                                                    penColorList: List<Int>) {
        // Read-modify-write: fetch the stored config, replace one list, then put the whole config
        // back.
        val themeConfig = getThemeConfig(themeName)
        // Index 0 sets pen0, 1 sets pen1 and 2 sets pen2. Any other index changes nothing, but the
        // config is still written back.
        if (penColorButtonIndex == 0) {
            themeConfig.setPen0ColorList(penColorList)
        }
        if (penColorButtonIndex == 1) {
            themeConfig.setPen1ColorList(penColorList)
        }
        if (penColorButtonIndex == 2) {
            themeConfig.setPen2ColorList(penColorList)
        }
        configService.putThemeConfig(themeConfig)
        // Only pen icons are refreshed, because only a pen list changed.
        currentThemeSettingsPreferencesFragment?.updatePenIcons()
    }

    override fun showEditBranchColorSchemeDialogFragment() {
        doGetThemeName { themeName ->
            BranchColorSchemeSettingsDialogFragment.newInstance(isCurrentThemeSettings,
                themeName).show(supportFragmentManager,
                BranchColorSchemeSettingsDialogFragment.TAG)
        }
    }

    override fun resultBranchColorSchemeSettingsDialogFragmentListener(isCurrentTheme: Boolean, themeName: String,
                                                                       branchColorList: List<Int>) {
        // Replaces only the branch color list. The rest of the config is written back as it was
        // read.
        val themeConfig = getThemeConfig(themeName)
        themeConfig.setBranchColorList(branchColorList)
        configService.putThemeConfig(themeConfig)
        currentThemeSettingsPreferencesFragment?.updateBranchIcon()
    }

    override fun showEditBackgroundColorDialogFragment() {
        doGetThemeName { themeName ->
            BackgroundColorSettingsDialogFragment.newInstance(isCurrentThemeSettings,
                themeName).show(supportFragmentManager,
                BackgroundColorSettingsDialogFragment.TAG)
        }
    }

    override fun resultBackgroundColorSettingsDialogFragmentListener(isCurrentTheme: Boolean, themeName: String,
                                                                     backgroundColor: Int) {
        // Replaces only the background color. The result is stored and then the background icon is
        // refreshed.
        val themeConfig = getThemeConfig(themeName)
        themeConfig.setBackgroundColor(backgroundColor)
        configService.putThemeConfig(themeConfig)
        currentThemeSettingsPreferencesFragment?.updateBackgroundIcon()
    }
}
