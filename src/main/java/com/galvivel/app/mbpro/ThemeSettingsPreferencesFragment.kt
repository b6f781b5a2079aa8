/*
 * Builds a preference screen from an XML resource for editing a theme's three pen colour schemes,
 * its branch colour scheme and background colour, plus a reset-to-default entry. Each of these
 * entries forwards its click to a dialog-opening method on the hosting
 * GlobalThemeSettingsActivity, so the fragment only works when hosted by that activity. Entry
 * icons are drawables built from the activity's theme name and isCurrentThemeSettings flag. The
 * three public update methods rebuild those icons, so calling them again shows the activity's
 * current state. onViewCreated turns the action bar into a back bar with no title.
 */
package com.galvivel.app.mbpro

import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.galvivel.app.mbshare.icon.GoBackIconDrawable
import com.galvivel.app.mbshare.theme.ThemeBackgroundColorDrawable
import com.galvivel.app.mbshare.theme.ThemeBranchColorDrawable
import com.galvivel.app.mbshare.theme.ThemePenColorDrawable

class ThemeSettingsPreferencesFragment : PreferenceFragmentCompat() {

    /**
     * Casts on every access, so it throws if the fragment is detached or hosted by any other
     * activity.
     */
    private val myActivity: GlobalThemeSettingsActivity
        get() = requireActivity() as GlobalThemeSettingsActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * A new list is built on each access, and its order pen1, pen2, pen3 matches indices 0, 1, 2
     * in getPenIndex.
     */
    private val keyList: List<String>
        get() = listOf(
            "edit_pen1_color_scheme",
            "edit_pen2_color_scheme",
            "edit_pen3_color_scheme"
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null activity or a different activity type makes this cast throw, because the target
        // type is non-null.
        val activity = getActivity() as GlobalThemeSettingsActivity
        activity.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setHomeButtonEnabled(true)
            // The up arrow enabled here has its image replaced by GoBackIconDrawable below.
            setDisplayHomeAsUpEnabled(true)
            // for Activity title
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(false)
            setHomeAsUpIndicator(GoBackIconDrawable())
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // A null rootKey falls back to the root key, so an instance from newInstance, which has no
        // arguments, shows the whole screen.
        setPreferencesFromResource(
            R.xml.pref_theme_global_settings,
            rootKey ?: "pref_theme_global_settings_root"
        )
        // The safe call skips any key that the XML does not define, so a missing entry simply gets
        // no listener.
        findPreference<PreferenceScreen>("reset_to_default")?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                myActivity.showConfirmResetToDefaultDialogFragment()
                // Returning true marks the click as handled, so the preference's default click
                // behaviour does not also run.
                true
            }
        }
        for (key in keyList) {
            val preference = findPreference<PreferenceScreen>(key)
            preference?.apply {
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    // Each lambda captures its own loop key, so pen 2's entry passes
                    // "edit_pen2_color_scheme" to the activity.
                    myActivity.showPenColorSchemeSettingsDialogFragment(key)
                    true
                }
            }
        }
        // Initial icons are set here with the same methods the activity side can call again to
        // refresh them.
        updatePenIcons()

        findPreference<PreferenceScreen>(KEY_EDIT_BRANCH_COLOR_SCHEME)?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                myActivity.showEditBranchColorSchemeDialogFragment()
                true
            }
        }
        updateBranchIcon()

        findPreference<PreferenceScreen>(KEY_EDIT_BACKGROUND_COLOR)?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                myActivity.showEditBackgroundColorDialogFragment()
                true
            }
        }
        updateBackgroundIcon()
    }

    fun updatePenIcons() {
        for (key in keyList) {
            val preference = findPreference<PreferenceScreen>(key)
            // For example, "edit_pen3_color_scheme" maps to 2, and any unlisted key falls back to
            // 0.
            val penIndex = getPenIndex(key)
            preference?.apply {
                // A fresh drawable is made on each call, so the theme name and flag are read at
                // call time, not at creation.
                icon = ThemePenColorDrawable(
                    requireActivity().applicationContext,
                    myActivity.getThemeName(),
                    myActivity.isCurrentThemeSettings,
                    penIndex
                )
            }
        }
    }

    fun updateBranchIcon() {
        findPreference<PreferenceScreen>(KEY_EDIT_BRANCH_COLOR_SCHEME)?.apply {
            icon = ThemeBranchColorDrawable(
                requireActivity().applicationContext,
                myActivity.getThemeName(),
                myActivity.isCurrentThemeSettings
            )
        }
    }

    fun updateBackgroundIcon() {
        findPreference<PreferenceScreen>(KEY_EDIT_BACKGROUND_COLOR)?.apply {
            icon = ThemeBackgroundColorDrawable(
                requireActivity().applicationContext,
                myActivity.getThemeName(),
                myActivity.isCurrentThemeSettings
            )
        }
    }

    companion object {
        private const val KEY_EDIT_BACKGROUND_COLOR = "edit_background_color"
        private const val KEY_EDIT_BRANCH_COLOR_SCHEME = "edit_branch_color_scheme"

        val TAG: String = ThemeSettingsPreferencesFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): ThemeSettingsPreferencesFragment {
            return ThemeSettingsPreferencesFragment()
        }

        /**
         * Maps each pen key to its zero-based index, which ThemePenColorDrawable receives.
         */
        private fun getPenIndex(key: String): Int {
            return when (key) {
                "edit_pen1_color_scheme" -> 0
                "edit_pen2_color_scheme" -> 1
                "edit_pen3_color_scheme" -> 2
                else -> 0
            }
        }
    }
}
