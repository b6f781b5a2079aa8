/*
 * Keeps the UUID of the last page and the activity's mode across instance-state saves, and loads
 * pages for the activity through the data source's database executor. loadDefaultPage creates a
 * new page from the default theme when the store holds no pages. Otherwise it loads the remembered
 * page or, if none is remembered, the default page. Both loaders block on the executor's Future
 * and turn any failure into MyNullPointerException.
 */
package com.galvivel.app.mbpro;

import android.os.Bundle;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.task.CreateNewPageTask;
import com.galvivel.app.mbpro.task.LoadDefaultPageTask;
import com.galvivel.app.mbpro.task.LoadPageTask;
import com.galvivel.app.mbpro.utils.DefaultThemeConfigService;
import com.galvivel.app.mbpro.utils.ExternalStorageUtilsForM;
import com.galvivel.app.mbshare.Mode;
import com.galvivel.app.mbshare.ModeResolver;
import com.galvivel.app.mbshare.MyNullPointerException;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

abstract class AbstractPageActivity extends AbstractMenuActivity {

	/**
	 * Only set in the code here from restored state; stays null when none was saved, which makes
	 * loadDefaultPage use LoadDefaultPageTask.
	 */
	private String latestPageUuid;
	private Mode mode = Mode.UNKNOWN;

	protected final String getLatestPageUuid() {
		return latestPageUuid;
	}

	@Override
	public final void setMode(Mode newMode) {
		mode = newMode;
	}

	protected final Mode getMode() {
		return (mode);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (latestPageUuid != null) {
			outState.putString("latestPageUuid", latestPageUuid);
		}
		// Mode is stored as its string form and turned back into a Mode by ModeResolver on
		// restore.
		outState.putString("mode", mode.toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		latestPageUuid = savedInstanceState.getString("latestPageUuid");

		setMode(ModeResolver.getMode(savedInstanceState.getString("mode")));
	}

	protected final Page loadDefaultPage() throws MyNullPointerException {
		Page p = null;
		IDataSource dataSource = getDataSource();
		long rowCount = Page.getRowCount(dataSource.getMainData());
		// An empty store (row count 0 or less) gets a fresh page built from the default theme's
		// config, read from the external config file.
		if (rowCount <= 0) {
			ExecutorService dbService = dataSource.getDbService();

			IRoThemeConfig xThemeConfig = XThemeConfigFactory.createThemeConfig("");

            ExternalStorageUtilsForM externalStorageUtils = new ExternalStorageUtilsForM(getApplicationContext());
			File themeFile = externalStorageUtils.getConfigFile();

            DefaultThemeConfigService defaultThemeConfigService
						= new DefaultThemeConfigService(themeFile);
						
			ThemeConfig themeConfig = defaultThemeConfigService.getThemeConfig(xThemeConfig.getName());
			Future<Page> f = dbService.submit(new CreateNewPageTask(dataSource, themeConfig, 0, 0));
			try {
				// Blocks the calling thread until the database executor finishes the task.
				p = f.get();
			} catch (Exception e) {
				throw new MyNullPointerException();
			}
		}
		else {
			ExecutorService dbService = dataSource.getDbService();

			Callable<Page> task = null;
			
			if (latestPageUuid != null) {
				task = new LoadPageTask(dataSource, latestPageUuid);
			}
			else {
				task = new LoadDefaultPageTask(dataSource);
			}
			
			Future<Page> f = dbService.submit(task);
			try {
				p = f.get();
			} catch (Exception e) {
				throw new MyNullPointerException();
			}
		}
		return (p);
	}

	/**
	 * Loads one page by UUID on the database executor and waits for it; interruption or a task
	 * error becomes MyNullPointerException.
	 */
	protected final Page loadPageInstanceFrom(String uuid)
			throws MyNullPointerException {
		IDataSource dataSource = getDataSource();
		ExecutorService dbService = dataSource.getDbService();
		Future<Page> f = dbService.submit(new LoadPageTask(dataSource, uuid));
		try {
			return (f.get());
		} catch (Exception e) {
			throw new MyNullPointerException();
		}
	}
}
