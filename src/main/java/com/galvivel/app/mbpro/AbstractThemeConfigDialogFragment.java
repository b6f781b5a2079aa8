/*
 * Gives theme dialogs lazy access to a theme config service and to the config of one theme. The
 * service is created on first use from the application context, and isCurrentTheme decides which
 * kind the factory returns. The config is then looked up once by getThemeName and cached in the
 * fragment.
 */
package com.galvivel.app.mbpro;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.utils.IThemeConfigService;
import com.galvivel.app.mbshare.theme.ThemeConfigServiceFactory;

public abstract class AbstractThemeConfigDialogFragment 
		extends DialogFragment
		implements DialogInterface.OnClickListener {

	private IThemeConfigService _configService;
	
	/**
	 * Needs the fragment to be attached, since requireActivity throws otherwise.
	 */
	protected IThemeConfigService getConfigService() {
		if (_configService == null) {
			_configService = ThemeConfigServiceFactory.createThemeConfigService(
					requireActivity().getApplicationContext(), isCurrentTheme());
		}
		return (_configService);
	}

	private ThemeConfig _themeConfig;
	
	/**
	 * Cached after the first lookup, so later changes to getThemeName's result do not load a
	 * different config.
	 */
	protected ThemeConfig getThemeConfig() {
		if (_themeConfig  == null) {
			_themeConfig = getConfigService().getThemeConfig(getThemeName());
		}
		return (_themeConfig);
	}
	
	protected abstract String getThemeName();
	
	protected abstract boolean isCurrentTheme();
}
