/*
 * Shows the settings screen for the current theme and routes each entry's click to the hosting
 * activity. The host is reached through IThemeSettingsActivity for dialogs, the purchase action,
 * the theme name and the premium state, and it is also cast to MainActivity for the action bar.
 * onCreatePreferences loads the XML, attaches click listeners, then paints the icons. The update
 * methods can be called again later, together through updateAllIcons, to repaint icons after the
 * activity changes colors or premium state. Icons are set inside the doGetThemeName callback, so
 * they change only when the activity delivers a theme name.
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

class CurrentThemeSettingsPreferencesFragment
  : PreferenceFragmentCompat() {

  private val KEY_EDIT_BACKGROUND_COLOR = "edit_background_color"
  private val KEY_EDIT_BRANCH_COLOR_SCHEME = "edit_branch_color_scheme"

  // A getter, so a new list is built on each access; the key order gives pens 1 to 3, and the keys
  // must match the cases in getPenIndex.
  private val keyList: List<String>
    get() = listOf("edit_pen1_color_scheme", "edit_pen2_color_scheme", "edit_pen3_color_scheme")

  // Resolved on every access, so it works only while attached: requireActivity throws when
  // detached, and the cast throws if the host lacks the interface.
  private val myActivity: IThemeSettingsActivity
    private get() = (requireActivity() as IThemeSettingsActivity)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    (activity as MainActivity).supportActionBar?.run {
      // Hides the title and shows an up button drawn with GoBackIconDrawable.
      setDisplayShowTitleEnabled(false)
      setHomeButtonEnabled(true)
      setDisplayHomeAsUpEnabled(true)
      setHomeAsUpIndicator(GoBackIconDrawable())
    }
  }

  override fun onCreatePreferences(
      savedInstanceState: Bundle?,
      rootKey: String?
  ) {
    // When no root key is supplied, the named root is used instead.
    setPreferencesFromResource(R.xml.pref_current_theme_settings, rootKey ?: "pref_current_theme_settings_root")

    (findPreference("reset_to_default") as PreferenceScreen?)?.also {
      // Returning true marks the click as handled.
      it.setOnPreferenceClickListener {
        myActivity.showConfirmResetToDefaultDialogFragment()
        true
      }
    }

    for (key in keyList) {
      (findPreference(key) as PreferenceScreen?)?.also {
        it.setOnPreferenceClickListener {
          // Each listener captures its own key, so the dialog knows which pen to edit.
          myActivity.showPenColorSchemeSettingsDialogFragment(key)
          true
        }
      }
    }
    updatePenIcons()

    (findPreference(KEY_EDIT_BRANCH_COLOR_SCHEME) as PreferenceScreen?)?.also {
      it.setOnPreferenceClickListener {
        myActivity.showEditBranchColorSchemeDialogFragment()
        true
      }
    }
    updateBranchIcon()

    (findPreference(KEY_EDIT_BACKGROUND_COLOR) as PreferenceScreen?)?.also {
      it.setOnPreferenceClickListener {
        myActivity.showEditBackgroundColorDialogFragment()
        true
      }
    }
    updateBackgroundIcon()

    (findPreference("get_premium") as Preference?)?.also {
      it.setOnPreferenceClickListener {
        myActivity.doPurchasePremiumSubs()
        true
      }
    }
    updatePremiumButtonStatus()

  }

  // Only disables the entry; its icon is unchanged, and a later updatePremiumButtonStatus enables
  // it again if the user is not premium.
  fun doMakeGetPremiumButtonDisable() {
    (findPreference("get_premium") as Preference?)?.run {
      isEnabled = false
    }
  }


  fun updateAllIcons() {
    updatePenIcons()
    updateBranchIcon()
    updateBackgroundIcon()
    updatePremiumButtonStatus()
  }

  fun updatePremiumButtonStatus() {
    (findPreference("get_premium") as Preference?)?.run {
      // Not premium means enabled with the normal icon; premium means disabled with the greyed
      // icon.
      if (!myActivity.isPremium()) {
        isEnabled = true
        setIcon(R.drawable.gp_premium)
      } else {
        isEnabled = false
        setIcon(R.drawable.gp_premium_disabled)
      }
    }
  }

  fun updateBackgroundIcon() {
    myActivity.doGetThemeName { themeName ->
      (findPreference(KEY_EDIT_BACKGROUND_COLOR) as PreferenceScreen?)?.let {
        // The isCurrentThemeSettings flag is passed to the drawable along with the theme name.
        it.setIcon(ThemeBackgroundColorDrawable(requireActivity().applicationContext, themeName, myActivity.isCurrentThemeSettings()))
      }
    }
  }

  fun updateBranchIcon() {
    myActivity.doGetThemeName { themeName ->
      (findPreference(KEY_EDIT_BRANCH_COLOR_SCHEME) as PreferenceScreen?)?.let {
        it.setIcon(
            ThemeBranchColorDrawable(requireActivity().applicationContext, themeName, myActivity.isCurrentThemeSettings()))
      }
    }
  }

  fun updatePenIcons() {
    myActivity.doGetThemeName { themeName ->
      for (key in keyList) {
        (findPreference(key) as PreferenceScreen?)?.let {
          it.setIcon(
              ThemePenColorDrawable(requireActivity().applicationContext, themeName, myActivity.isCurrentThemeSettings(), getPenIndex(key)))
        }
      }
    }
  }

  // Zero-based pen index taken from the digit in the key; unknown keys map to 0
  private fun getPenIndex(key: String): Int {
    // For example "edit_pen3_color_scheme" keeps only "3", and 3 - 1 gives index 2.
    return when (key) {
      "edit_pen1_color_scheme",
      "edit_pen2_color_scheme",
      "edit_pen3_color_scheme" -> key.replace(Regex("[^0-9]"), "")
          .toInt() - 1
      else -> 0
    }
  }

  companion object {

    @JvmStatic
    fun newInstance() = CurrentThemeSettingsPreferencesFragment()

    /**
     * Simple class name, usable as a fragment tag.
     */
    val TAG = CurrentThemeSettingsPreferencesFragment::class.java.simpleName
  }
}
