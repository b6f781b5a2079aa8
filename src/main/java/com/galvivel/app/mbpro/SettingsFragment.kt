/*
 * Builds the settings screen from a preference XML resource and connects its entries to Google
 * Drive sync, theme editing and stylus calibration. When the screen is created,
 * `onCreatePreferences` loads the resource, sets which entries are enabled from the permission
 * state, the premium flag and stored settings, and then attaches listeners. Turning Drive on goes
 * through the GET_ACCOUNTS permission check and then `processCheckGoogleDriveFunctionality`. That
 * step either starts Google sign-in, which finishes in `onActivityResult`, or reuses the last
 * signed-in account. Every account change goes through `setupAccount2`, which stores or clears the
 * account name, refreshes the summary and, when clearing, wipes Drive columns in the local file
 * provider. Theme rows come from a fixed key table, and their edit screens are refreshed again
 * after returning from theme settings.
 */
package com.galvivel.app.mbpro

import android.accounts.Account
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.galvivel.app.mbpro.db.model.theme.XAutumnThemeConfig
import com.galvivel.app.mbpro.db.model.theme.XBlackboardThemeConfig
import com.galvivel.app.mbpro.db.model.theme.XWhiteboardThemeConfig
import com.galvivel.app.mbpro.db.provider.LocalFileProvider
import com.galvivel.app.mbpro.gd.AccessTokenUtils
import com.galvivel.app.mbpro.gd.IAccessTokenGetResult
import com.galvivel.app.mbpro.gd.MyAccountManager
import com.galvivel.app.mbshare.IMainActivity
import com.galvivel.app.mbshare.icon.GoBackIconDrawable
import com.galvivel.app.mbshare.theme.ThemeBackgroundColorDrawable
import com.galvivel.app.mbshare.utils.AppCheck

/**
 * A [Fragment] subclass.
 * Use the [SettingsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SettingsFragment : PreferenceFragmentCompat(), ISetupAccountHelper {

    /**
     * Static helpers shared by all instances; `setupAccount2` works through the
     * `ISetupAccountHelper` interface, so any object implementing it can drive account setup, not
     * only this fragment.
     */
    companion object {
        val TAG: String = SettingsFragment::class.java.simpleName
        @JvmStatic
        fun newInstance() = SettingsFragment()

        /**
         * Every map has exactly the three keys "themeName", "themeEnabled" and "edit", which
         * callers read with `!!`, so a missing key would throw.
         */
        private fun createMap(name:String, themeEnabledKey:String, editKey:String) : Map<String, String>{
            return mapOf(
                "themeName" to name,
                "themeEnabled" to themeEnabledKey,
                "edit" to editKey
            )
        }
        /**
         * Each theme uses three values: the checkbox key, the edit-screen key and the theme name.
         * The keys must match the preference XML, otherwise `findPreference` returns null and that
         * theme's wiring is skipped.
         */
        private val KEY_1 = "enabled_theme_option_whiteboard"
        private val KEY_1e = "edit_whiteboard_theme"
        private val KEY_1_NAME = XWhiteboardThemeConfig.NAME
        private val KEY_2 = "enabled_theme_option_blackboard"
        private val KEY_2e = "edit_blackboard_theme"
        private val KEY_2_NAME = XBlackboardThemeConfig.NAME
        private val KEY_3 = "enabled_theme_option_autumn"
        private val KEY_3e = "edit_autumn_theme"
        private val KEY_3_NAME = XAutumnThemeConfig.NAME

        /**
         * Builds a new list on each call, in the order whiteboard, blackboard, autumn.
         */
        private fun createThemeKeyMapList() = listOf(
            createMap(KEY_1_NAME, KEY_1, KEY_1e),
            createMap(KEY_2_NAME, KEY_2, KEY_2e),
            createMap(KEY_3_NAME, KEY_3, KEY_3e)
        )
        /**
         * GET_ACCOUNTS must be granted at runtime from API 23. It is checked both at startup and
         * when the Drive checkbox is turned on.
         */
        private val PERMISSION_GET_ACCOUNTS = android.Manifest.permission.GET_ACCOUNTS

        private fun isV297After(ctx: Context) : Boolean {
            return SettingsUtils.isV297After(ctx)
        }
        /**
         * When `isV297After` is false the result is always true; otherwise it equals `isPremium ||
         * withGoogleDrive`. For example, after v297, not premium and Drive off gives false, and
         * `onCreatePreferences` then disables all three sync entries.
         */
        private fun isCloudSyncServiceEnabled(ctx: Context, isPremium: Boolean, withGoogleDrive: Boolean) : Boolean {
            if(isV297After(ctx)){
                return if(isPremium) {
                    true
                }else {
                    if(withGoogleDrive) {
                        true
                    }else {
                        false
                    }
                }
            }else{
                return true
            }
        }
        @JvmStatic
        fun setupAccount2(account: Account?, helper: ISetupAccountHelper) : Unit {
            val ctx = helper.getMyContext()
            val accountNameOld = MyAccountManager.getGoogleAccountName(ctx)

            var disabledGoogleDrive : Boolean
            // Clearing the name and blanking the summary keeps the displayed account in step with
            // storage.
            if(account == null){
                MyAccountManager.clearGoogleAccountName(ctx)
                helper.updateAccoutNameDisplayWhenDisabled()
                disabledGoogleDrive = true
            }else{
                MyAccountManager.setGoogleAccountName(ctx, account.name)
                helper.updateAccoutNameDisplay()
                disabledGoogleDrive = false
                val value = helper.getMyResources().getString(R.string.sync_frequency_default_value)
                val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
            }
            // On disable, the three Drive-related columns are nulled through the provider URI with
            // no selection, so the update is not limited to particular rows.
            if(disabledGoogleDrive) {
                val uriLocalFile = LocalFileProvider.getContentUri()
                val resolver = helper.getContentResolver()

                val values = ContentValues()
                // NULL is reset
                values.putNull("googleDriveFileId")
                values.putNull("googleDriveModificationDate")
                values.putNull("lastSyncDate")
                resolver.update(uriLocalFile, values, null, null)
            }
        }
    }

    /**
     * `requireActivity` throws if the fragment is detached, so these helpers may only be called
     * while attached.
     */
    override fun getContentResolver(): ContentResolver {
        return requireActivity().contentResolver
    }

    /**
     * Returns the application context rather than the activity, so the account manager and
     * provider calls do not hold onto the activity.
     */
    override fun getMyContext(): Context {
        return requireActivity().applicationContext
    }

    /**
     * When no account name is stored, the summary is set to an empty string instead.
     */
    override fun updateAccoutNameDisplay() {
        val name = MyAccountManager.getGoogleAccountName(myContext)
        if(name == null){
            updateAccoutNameDisplayWhenDisabled()
        }else {
            updateAccoutNameDisplay(name)
        }
    }

    override fun updateAccoutNameDisplayWhenDisabled() {
        updateAccoutNameDisplay("")
    }

    /**
     * Posts to the UI thread so the summary can be updated from a caller on any thread. It does
     * nothing if "selected_google_account" is not on the current screen.
     */
    private fun updateAccoutNameDisplay(accountName:String) {
        requireActivity().runOnUiThread {
            findPreference<PreferenceScreen>("selected_google_account")?.let{
                it.summary = accountName
            }
        }
    }

    override fun getMyResources(): Resources {
        return resources
    }
    /**
     * Casts the host to `IMainActivity`; a host of any other type throws `ClassCastException`.
     */
    private fun isPremium() : Boolean {
        return (activity as IMainActivity).isPremium
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Assumes the host is `MainActivity`. It hides the action bar title and shows a back arrow
        // drawn by `GoBackIconDrawable`.
        val activity = (activity as MainActivity)
        val supportAB = activity.supportActionBar
        if(supportAB != null) {
            supportAB.setDisplayShowTitleEnabled(false)
            supportAB.setHomeButtonEnabled(true)
            supportAB.setDisplayHomeAsUpEnabled(true)

            supportAB.title = ""
            supportAB.setDisplayShowTitleEnabled(false)
            supportAB.setDisplayShowCustomEnabled(false)

            supportAB.setHomeAsUpIndicator(GoBackIconDrawable())
        }
    }


    private fun doSetPreferencesFromResource(rootKey : String?){
        setPreferencesFromResource(R.xml.pref_settings_default, rootKey)
    }

    /**
     * Registered in a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires. A denial calls `processCheckGoogleDriveFunctionality(false)`,
     * which turns Drive off and clears the account.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // Permission is granted.
                processCheckGoogleDriveFunctionality(true)
            } else {
                // Permission is denied.
                processCheckGoogleDriveFunctionality(false)
            }
        }

    /**
     * Below API 23 permissions are granted at install time, so the check is skipped.
     */
    private fun isGrantedGetAccountsPermission() : Boolean {
        return if (Build.VERSION.SDK_INT < 23) {
            true
        } else {
            ContextCompat.checkSelfPermission(
                myContext,
                PERMISSION_GET_ACCOUNTS
            ) == PackageManager.PERMISSION_GRANTED

        }
    }

    /**
     * @return the new enabled state of the Google Drive option
     */
    private fun processCheckGoogleDriveFunctionality(newValue: Boolean) : Boolean {
        // When turning on with no previous sign-in, the sign-in flow starts and the account is
        // stored later in `onActivityResult`. With a previous sign-in, that account is reused at
        // once and an access token is requested.
        if(newValue){
            val lastAccount = MyAccountManager.getLastGoogleSignedInAccount(myContext)
            if (lastAccount == null) {
                signIn()
            } else {
                setupAccount(lastAccount.account)

                AccessTokenUtils.getAccessToken(myContext, lastAccount,
                    object : IAccessTokenGetResult {
                        override fun call(accessToken: String) { }
                        override fun onFailure() { }
                    })
            }
        }else{
            setupAccount(null)
        }
        // The dependent entries take `newValue` at once, even while a sign-in is still pending.
        findPreference<PreferenceScreen>("selected_google_account")?.let{
            // If 'Use Google Drive' is enabled, enable this one.
            it.isEnabled = newValue
        }
        findPreference<PreferenceScreen>("sync_now_preference")?.let{
            it.isEnabled = newValue
        }
        findPreference<CheckBoxPreference>("enabled_google_drive")?.let {
            it.isChecked = newValue
        }
        // The change listener returns this value, so true lets the checkbox keep the new checked
        // state.
        return newValue
    }

    private fun setupAccount(account: Account?) : Unit {
        setupAccount2(account, this)
    }

    /**
     * Casts the host to `SignInActivity`. The request code must match the one tested in
     * `onActivityResult`.
     */
    private fun signIn(){
        startActivityForResult(
            (requireActivity() as SignInActivity).getGoogleSignInClient().getSignInIntent(),
            RequestCode.REQUEST_SIGN_IN_SETTINGS_FRAGMENT.getId()
        )
    }
    /**
     * Signing out first makes the sign-in flow offer an account choice again, so the user can
     * switch accounts.
     */
    private fun signOutAndSignIn(){
        // signIn after signOut
        (requireActivity() as SignInActivity).getGoogleSignInClient().signOut()
        signIn()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // With no root key given, the screen starts at "pref_settings_root".
        doSetPreferencesFromResource(if(rootKey == null) "pref_settings_root" else rootKey)
        val syncCloudServiceCheckBox = findPreference<CheckBoxPreference>("enabled_google_drive")

        val googleAccountsPref = findPreference<PreferenceScreen>("selected_google_account")
        val syncNowPreferenceScreen = findPreference<PreferenceScreen>("sync_now_preference")

        syncNowPreferenceScreen?.let {
            it.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    (activity as MainActivity).showNowLoadingFragmentAndDoSyncNow()
                    return true
                }
            }
        }
        // Without the permission, Drive is turned off at startup, which also clears the stored
        // account and the Drive columns.
        if(!isGrantedGetAccountsPermission()){
            processCheckGoogleDriveFunctionality(false)
        }
        // When cloud sync is unavailable, all three sync entries are disabled and the account is
        // cleared. The enabled states of the account and sync-now entries are overwritten again
        // further down.
        if(!isCloudSyncServiceEnabled(myContext, isPremium(),
                SettingsUtils.isCloudSyncServiceWithGoogleDriveEnabled( myContext, false) )){
            syncCloudServiceCheckBox?.isEnabled = false
            googleAccountsPref?.isEnabled = false
            syncNowPreferenceScreen?.isEnabled = false
            setupAccount( null)
        }else{
            syncCloudServiceCheckBox?.isEnabled = true
            googleAccountsPref?.isEnabled = true
            syncNowPreferenceScreen?.isEnabled = true
        }

        // The stored Drive option then sets the checkbox, and it also overrides the enabled state
        // of the account and sync-now entries set just above.
        val isEnabledOptionGoogleDrive = SettingsUtils.isCloudSyncServiceWithGoogleDriveEnabled( myContext, true)
        syncCloudServiceCheckBox?.apply{
            isChecked = isEnabledOptionGoogleDrive
        }
        syncCloudServiceCheckBox?.onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                // A null new value is treated as false.
                val booleanValue = if(newValue != null) newValue as Boolean else false // unbox boolean
                if(!booleanValue){
                    return processCheckGoogleDriveFunctionality(false)
                }
                // A false return leaves the checkbox unchanged. When the permission is requested,
                // the launcher callback later sets the checkbox through
                // `processCheckGoogleDriveFunctionality`.
                return if (Build.VERSION.SDK_INT < 23) {
                    processCheckGoogleDriveFunctionality(booleanValue)
                } else {
                    if (ContextCompat.checkSelfPermission(
                            myContext,
                            PERMISSION_GET_ACCOUNTS
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        processCheckGoogleDriveFunctionality(booleanValue)
                    } else {
                        // You can directly ask for the permission.
                        requestPermissionLauncher.launch(PERMISSION_GET_ACCOUNTS)
                        false
                    }
                }
            }
        }
        googleAccountsPref?.isEnabled = isEnabledOptionGoogleDrive // lock
        googleAccountsPref?.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference): Boolean {
                signOutAndSignIn() // sign in to change account
                return true
            }
        }
        syncNowPreferenceScreen?.isEnabled = isEnabledOptionGoogleDrive

        updateAccoutNameDisplay()

        val newBranchRenderRuleEnabled = findPreference<Preference>("new_branch_render_rule_enabled")
        // Below KitKat this option is disabled.
        if(!AppCheck.isKitkatAndUp() && newBranchRenderRuleEnabled != null){
            newBranchRenderRuleEnabled.isEnabled = false// Kitkat or Up
        }
        val lp = findPreference<ListPreference>("node_handle_size_preference")
        lp?.onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                val listPreference = preference as ListPreference
                // A value not found among the entry values gives -1, which is clamped to 0, so the
                // summary shows the first entry instead of failing on the array index.
                var select = listPreference.findIndexOfValue(newValue.toString())
                if(select < 0)  select = 0
                val summary = listPreference.entries
                listPreference.summary =getString(R.string.node_handle_size_preference_summary, summary[select])
                return true
            }
        }

        // Each theme is wired only when both its checkbox and edit screen exist. Toggling the
        // checkbox enables or disables the edit screen, but for non-premium users the edit screen
        // is always forced off.
        for(map in createThemeKeyMapList()){
            val checkBox = findPreference<CheckBoxPreference>(map["themeEnabled"]!!)
            val editScreen = findPreference<PreferenceScreen>(map["edit"]!!)
            if (checkBox != null && editScreen != null) {
                checkBox.setOnPreferenceChangeListener { preference, newValue ->
                    editScreen.setEnabled(newValue as Boolean)
                    if(!isPremium()) {editScreen.setEnabled(false)}
                    true
                }
            }
            editScreen?.let {
                it.setOnPreferenceClickListener {
                    val themeName = map["themeName"]!!
                    showThemeSettings(themeName)
                    true
                }
            }
        }
        // Sets the initial edit-screen states and icons from the stored settings.
        updateThemeEditStatusAndIcon()

        findPreference<PreferenceScreen>("set_spen_calibration_dx")?.let {
            it.setOnPreferenceClickListener {
                showCalibrationDxDialog();
                true
            }
        }

        findPreference<PreferenceScreen>("set_spen_calibration_dy")?.let {
            it.setOnPreferenceClickListener {
                showCalibrationDyDialog();
                true
            }
        }

    }

    /**
     * Opens the calibration dialog for axis "x" with the current stored X value. `context` may be
     * null and is passed on as it is.
     */
    private fun showCalibrationDxDialog() {
        val title = resources.getString(R.string.set_stylus_calibration_dx_title);
        val labelName = resources.getString(R.string.x_coordinate);
        val value = SettingsUtils.getCalibrationXCoordinate(context);
        CalibrationDialogFragment.newInstance("x", title, labelName, value)
            .show(parentFragmentManager, CalibrationDialogFragment.TAG);
    }

    /**
     * Same as the X dialog, for axis "y" with the stored Y value.
     */
    private fun showCalibrationDyDialog() {
        val title = resources.getString(R.string.set_stylus_calibration_dy_title);
        val labelName = resources.getString(R.string.y_coordinate);
        val value = SettingsUtils.getCalibrationYCoordinate(context);
        CalibrationDialogFragment.newInstance("y", title, labelName, value).show(
            parentFragmentManager, CalibrationDialogFragment.TAG
        );
    }

    private interface ISignInResult {
        fun onSucceeded(googleSignInAccount: GoogleSignInAccount)
        fun onFailed()
    }

    /**
     * An `ApiException` from the task is caught and mapped to a null account, so every failure
     * ends in `onFailed`.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>, result: ISignInResult) {
        val account = try{
            completedTask.getResult(ApiException::class.java)
        } catch (ignore: ApiException){
            null
        }
        if(account != null){
            result.onSucceeded(account)
        }else{
            result.onFailed()
        }
    }

    /**
     * Changes only the checkbox and the enabled states. It does not touch the stored account,
     * which `setupAccount` handles.
     */
    private fun setGoogleDriveEnabled(b: Boolean){
        findPreference<CheckBoxPreference>("enabled_google_drive")?.let {
            it.isChecked = b
        }
        findPreference<Preference>("selected_google_account")?.let {
            it.isEnabled = b
        }
        findPreference<Preference>("sync_now_preference")?.let {
            it.isEnabled = b
        }


    }
    /**
     * Only the settings sign-in request code is handled. Success enables Drive and stores the
     * account; failure clears the account and unchecks Drive.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if(requestCode == RequestCode.REQUEST_SIGN_IN_SETTINGS_FRAGMENT.getId()){
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task, object: ISignInResult {
                override fun onSucceeded(googleSignInAccount: GoogleSignInAccount) {
                    setGoogleDriveEnabled(true)
                    setupAccount(googleSignInAccount.account)
                }

                override fun onFailed() {
                    setupAccount( null)
                    requireActivity().runOnUiThread{
                        setGoogleDriveEnabled(false)
                    }
                }
            })
        }

    }

    override fun setSyncFrequency(account: Account?, syncFrequencyInterval: Long) {
    }


    /**
     * Refreshes the edit states and icons on return, whatever result the theme settings screen
     * reports.
     */
    private val themeSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        // Refresh the theme edit status and icons after returning.
        updateThemeEditStatusAndIcon()
    }
    /**
     * For non-premium users this does nothing, so clicking an edit screen has no effect.
     */
    private fun showThemeSettings(themeName:String){
        if(isPremium()){
            val intent = Intent(activity as Context, GlobalThemeSettingsActivity::class.java)
            intent.putExtra("themeName", themeName)
            themeSettingsLauncher.launch(intent)

        }
    }

    private fun isCurrentThemeSettings() : Boolean {
        return false
    }

    /**
     * Each edit screen's enabled state comes from the stored value under its checkbox key, forced
     * off for non-premium users. Both icons are `ThemeBackgroundColorDrawable` objects for the
     * theme name, built with the flag from `isCurrentThemeSettings`, which returns false.
     */
    private fun updateThemeEditStatusAndIcon(){
        val ctx = myContext
        // update the status that edit theme preference can or cannot edit. true : can edit, false:cannot edit
        for(map in createThemeKeyMapList()){
            val checkBox = findPreference<CheckBoxPreference>(map["themeEnabled"]!!)
            val editScreen = findPreference<PreferenceScreen>(map["edit"]!!)
            if (checkBox != null && editScreen != null) {
                editScreen.setEnabled(SettingsUtils.isEnabledThemeOption(ctx, map["themeEnabled"]!!))
                if(!isPremium()) {editScreen.setEnabled(false)}
                val themeName = map["themeName"]!!
                checkBox.icon = ThemeBackgroundColorDrawable(ctx, themeName, isCurrentThemeSettings())
                editScreen.icon = ThemeBackgroundColorDrawable(ctx, themeName, isCurrentThemeSettings())
            }
        }
    }


}
