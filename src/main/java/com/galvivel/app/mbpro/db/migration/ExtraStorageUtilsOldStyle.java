package com.galvivel.app.mbpro.db.migration;

import android.os.Environment;

import java.io.File;

class ExtraStorageUtilsOldStyle
{
	private static String MINDBOARD_FOLDER = "mindboard";

	/**
	 * get mindboard's home directory
	 * where data file is stored
	 *
	 * @return directory file instance for mindboard
	 */
	static File getHomeDir()
	{
		// Returns null when external storage isn't mounted or the folder can't be created; callers
		// must handle null.
		if (isSDCardEnabled())
		{
			final File d = Environment.getExternalStorageDirectory();
			final File dd = new File(d, MINDBOARD_FOLDER);
			// An existing folder is accepted as well as a newly created one.
			if (dd.exists() || dd.mkdirs())
			{
				return dd;
			}
		}
		return null;
	}

	static boolean isSDCardEnabled()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

}
