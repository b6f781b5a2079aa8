/*
 * Imports each given .mb file into the data source. The file's metadata is read with
 * DataMetaReader, the file is loaded by DataLoadDefaultVersion123 with that metadata, and it is
 * then moved to the import backup directory. Progress is published as pairs: the overall percent
 * of files finished, and the current file's own progress.
 */
package com.galvivel.app.mbpro.db.migration;

import android.os.AsyncTask;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.io.DataLoadDefaultVersion123;
import com.galvivel.app.mbpro.io.DataMeta;
import com.galvivel.app.mbpro.io.DataMetaReader;
import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.utils.IExternalStorageUtilsBeforeM;

import java.io.File;

public abstract class AbstractMbFileImportTask extends AsyncTask<Void, Integer, Boolean>
{
	private final File[] mbFiles;
	private final IDataSource ds;
	private int currentProgress;
	private int total;
	private final IExternalStorageUtilsBeforeM externalStorageUtil;

	public AbstractMbFileImportTask(
			final File[] mbFiles
			, final IDataSource ds
			, final IExternalStorageUtilsBeforeM externalStorageUtil
			)
	{
		this.mbFiles = mbFiles;
		this.ds = ds;
		this.externalStorageUtil = externalStorageUtil;
	}

	@Override
	protected void onPreExecute()
	{
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		currentProgress = 0;
		total = mbFiles.length;
		for (int i = 0; i < total; ++i)
		{
			final File mbFile = mbFiles[i];
			final DataMeta dataMeta = new DataMetaReader().read(mbFile);
			// When read returns null, the file is left where it is, neither loaded nor counted.
			if (dataMeta != null)
			{
				final IProgressObserver observer = new IProgressObserver()
				{
					@Override
					public void callbackProgress(float progressValue)
					{
						// The first value stays at the count of files finished so far, while the
						// second follows the loader, truncated to a whole number.
						AbstractMbFileImportTask.this
								.publishProgress(calcProgressValue(), (int) progressValue);
					}
				};

				new DataLoadDefaultVersion123(ds, observer, dataMeta).proc(mbFile);
				// The move happens only after proc returns, so a file whose load throws stays in
				// place.
				externalStorageUtil.moveToImportBackupDir(mbFile);
				currentProgress += 1;
				// Sending 0 as the second value resets the per-file progress before the next file.
				publishProgress(calcProgressValue(), 0);
			}
		}
		return true;
	}

	private int calcProgressValue()
	{
		// For example, 2 of 3 files gives 66.
		return (int)(currentProgress * 100.0f / total);
	}

	@Override
	protected void onCancelled()
	{
		onDestroy();
	}

	@Override
	protected void onPostExecute(final Boolean result)
	{
		onDestroy();
	}
	private void onDestroy()
	{
	}
}
