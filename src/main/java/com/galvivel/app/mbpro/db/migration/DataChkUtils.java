/*
 * Static helpers for the database migration. They locate the workspace directory used during a
 * page copy, and they count pages in the old MainData and in the new XMainData. If the workspace
 * directory exists, that is taken as the sign that an upgrade is under way.
 */
package com.galvivel.app.mbpro.db.migration;

import android.content.Context;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.DataHelper;

import java.io.File;

public class DataChkUtils
{
	/**
	 * The result is null when external storage is not mounted or the mindboard folder there can
	 * neither be found nor created.
	 */
	private static File getHomeDirAsNewStyle(final Context context)
	{
		return ExtraStorageUtilsOldStyle.getHomeDir();
	}
	public static File getWorkspaceDir(final Context context)
	{
		// When getHomeDir returns null, the app's internal files directory is used instead.
		final File home = getHomeDirAsNewStyle(context);
		return new File(home != null ? home : context.getFilesDir(), "db-upgrade");
	}
	/**
	 * Only existence is checked, so an empty workspace directory still counts as an upgrade in
	 * progress.
	 */
	public static boolean underDatabaseUpgrading(final Context context)
	{
		final File d = getWorkspaceDir(context);
		if (!d.exists()) return false;
		return true;
	}

	public static boolean isAnyPagesOnNewDb(final XMainData data)
	{
		return getPageCountInNewDb(data) > 0;
	}

	public static int getPageCountInNewDb(final XMainData data)
	{
		return DataHelper.getPagesRowCount(data, true);
	}

	/**
	 * True when the old database holds at least one page.
	 */
	public static boolean isAnyPagesOnOldDb(final MainData data)
	{
		return (getPageCountInOldDb(data) > 0);
	}
	public static long getPageCountInOldDb(final MainData data)
	{
		return com.galvivel.app.mbpro.old.model.DataHelper.getPagesRowCount(data, true);
	}
}
