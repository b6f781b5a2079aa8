/*
 * Hosts the theme settings preference fragment for the theme named by the "themeName" intent
 * extra, rather than for the current theme. Each show method opens a dialog and passes it the
 * current-theme flag and the theme name. The dialog hands both back through the matching result
 * callback. Each callback builds a theme config service from that flag, loads the named
 * ThemeConfig, changes or restores it, saves it, and then refreshes the matching icons in the
 * fragment found by its tag. The callbacks therefore depend on onCreate having added the fragment
 * or the fragment manager having restored it.
 */
package com.galvivel.app.mbpro

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig
import com.galvivel.app.mbpro.utils.IThemeConfigService
import com.galvivel.app.mbshare.theme.ThemeConfigServiceFactory

class GlobalThemeSettingsActivity : AppCompatActivity(),
    ICommonThemeSettings,
    ConfirmResetToDefaultDialogFragmentListener,
	PenColorSchemeSettingsDialogFragmentListener,
    BranchColorSchemeSettingsDialogFragmentListener,
    BackgroundColorSettingsDialogFragmentListener {

    /**
     * Always false here, and it is the flag every dialog receives and hands back to the result
     * callbacks.
     */
    override fun isCurrentThemeSettings() = false

    /**
     * Falls back to XDefaultThemeConfig.NAME when the activity was started without a "themeName"
     * extra.
     */
    fun getThemeName(): String {
        return intent.getStringExtra("themeName"
         ) ?: XDefaultThemeConfig.NAME
    }

    /**
     * Uses the same TAG that onCreate registers. The non-null cast throws if no fragment with that
     * tag is attached, so call this only once the fragment exists.
     */
    private fun getThemeSettingsPreferencesFragment(): ThemeSettingsPreferencesFragment {
        return supportFragmentManager.findFragmentByTag(
            ThemeSettingsPreferencesFragment.TAG
        )
            as ThemeSettingsPreferencesFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_theme_settings)

        setSupportActionBar(findViewById<Toolbar>(R.id.my_toolbar2))

        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // it under the same tag, and replacing it here would build a second instance.
        if (savedInstanceState == null) {
            val f = ThemeSettingsPreferencesFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container2, f, ThemeSettingsPreferencesFragment.TAG)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass gets the first chance to handle the item. Only the Up button
        // (android.R.id.home) is handled here, and it closes the activity.
        return if (super.onOptionsItemSelected(item)) {
            true
        } else when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else ->
                false
        }
    }

    fun showConfirmResetToDefaultDialogFragment() {
        val currentThemeSettings = isCurrentThemeSettings()
        val themeName = getThemeName()
        val title = resources.getString(R.string.d_title_reset_to_default)
        val message = resources.getString(R.string.d_msg_reset_to_default)

        ConfirmResetToDefaultDialogFragment.newInstance(
            currentThemeSettings, themeName, title, message
        ).
            show(supportFragmentManager, ConfirmResetToDefaultDialogFragment.TAG)
    }

    /**
     * Restoring can change pens, branch and background, so all three kinds of icon are refreshed
     * after the service restores the theme.
     */
    override fun resultConfirmResetToDefaultDialogFragment(
        isCurrentTheme: Boolean,
        themeName: String
    ) {
        ThemeConfigServiceFactory.createThemeConfigService(applicationContext, isCurrentTheme)
            .restore(themeName)

        val f = getThemeSettingsPreferencesFragment()
        f.updatePenIcons()
        f.updateBranchIcon()
        f.updateBackgroundIcon()
    }

    /**
     * Maps the preference key to a button index, for example a key containing "pen2" gives 1. The
     * checks run in order, so the first match wins. Keys that match none of the three stay at 0,
     * the same as "pen1".
     */
    fun showPenColorSchemeSettingsDialogFragment(key: String) {
        var penColorButtonIndex = 0
        if(key.contains("pen1")) {
            penColorButtonIndex = 0
        } else if(key.contains("pen2")) {
            penColorButtonIndex = 1
        } else if(key.contains("pen3")) {
            penColorButtonIndex = 2
        }

        PenColorSchemeSettingsDialogFragment.newInstance(
            isCurrentThemeSettings(),
            getThemeName(),
            penColorButtonIndex)
            .show(supportFragmentManager,
                PenColorSchemeSettingsDialogFragment.TAG)
    }

    override fun resultPenColorSchemeSettingsDialogFragmentListener(
        isCurrentTheme: Boolean,
        themeName: String,
        penColorButtonIndex: Int,
        penColorList: List<Int>) {
        // Read, modify, write: the whole config is loaded, one list is replaced and the config is
        // saved back.
        val tm = ThemeConfigServiceFactory.createThemeConfigService(applicationContext,
            isCurrentTheme)
        val theme = tm.getThemeConfig(themeName)

        // Index 0 goes to pen0ColorList, 1 to pen1ColorList and 2 to pen2ColorList. Any other
        // index changes no field, but the config is still saved and the icons refreshed.
        if (penColorButtonIndex == 0) {
            theme.pen0ColorList = penColorList
        }
        if (penColorButtonIndex == 1) {
            theme.pen1ColorList = penColorList
        }
        if (penColorButtonIndex == 2) {
            theme.pen2ColorList = penColorList
        }
        tm.putThemeConfig(theme)

        getThemeSettingsPreferencesFragment().updatePenIcons()
    }

    fun showEditBranchColorSchemeDialogFragment() {
        BranchColorSchemeSettingsDialogFragment.newInstance(isCurrentThemeSettings(), getThemeName()
        ).show(supportFragmentManager,
            BranchColorSchemeSettingsDialogFragment.TAG)
    }

    override fun resultBranchColorSchemeSettingsDialogFragmentListener(
        isCurrentTheme: Boolean,
        themeName: String,
        branchColorList: List<Int>) {
        // Same load, change, save pattern as the pen callback, here replacing only the branch
        // colour list.
        val tm = ThemeConfigServiceFactory.createThemeConfigService(applicationContext,
            isCurrentTheme)
        val theme = tm.getThemeConfig(themeName)
        theme.branchColorList = branchColorList
        tm.putThemeConfig(theme)

        getThemeSettingsPreferencesFragment().updateBranchIcon()
    }

    fun showEditBackgroundColorDialogFragment() {
        BackgroundColorSettingsDialogFragment.newInstance(isCurrentThemeSettings(),
            getThemeName()).show(supportFragmentManager, BackgroundColorSettingsDialogFragment.TAG)
    }

    override fun resultBackgroundColorSettingsDialogFragmentListener(isCurrentTheme: Boolean,
                                                                     themeName: String,
                                                                     backgroundColor: Int) {
        // Loads the named theme, sets the single background colour, saves it, then refreshes only
        // the background icon.
        val themeService =
            ThemeConfigServiceFactory.createThemeConfigService(applicationContext, isCurrentTheme)
        val theme = themeService.getThemeConfig(themeName)
        theme.backgroundColor = backgroundColor
        themeService.putThemeConfig(theme)

        getThemeSettingsPreferencesFragment().updateBackgroundIcon()
    }
}
