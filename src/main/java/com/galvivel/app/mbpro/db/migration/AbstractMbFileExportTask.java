/*
 * Writes each page named in a uuid list to an .mb file in the export directory, named by its uuid,
 * using DataSaveVersion122 with its second argument set to true. Subclasses turn a uuid into a
 * Page through loadPageInstanceFrom. Progress is published as the overall percent paired with 0.
 */
package com.galvivel.app.mbpro.db.migration;

import android.os.AsyncTask;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.io.DataSaveVersion122;
import com.galvivel.app.mbpro.utils.DirException;
import com.galvivel.app.mbpro.utils.IExternalStorageUtilsBeforeM;

import java.io.File;
import java.util.List;

public abstract class AbstractMbFileExportTask extends AsyncTask<Void, Integer, Boolean>
{
	private final List<String> pageUuidList;
	private final IDataSource ds;
	private int currentProgress;
	private int total;
	private final IExternalStorageUtilsBeforeM externalStorageUtil;

	public AbstractMbFileExportTask(
			final List<String> pageUuidList
			, final IDataSource ds
			, final IExternalStorageUtilsBeforeM externalStorageUtil
			)
	{
		this.pageUuidList = pageUuidList;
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
		total = pageUuidList.size();
		try
		{
			// If the export directory can't be obtained, the DirException ends the task with
			// nothing written and the result is false.
			final File d = externalStorageUtil.getExportDir();
			for (int i = 0; i < total; ++i)
			{
				final String uuid = pageUuidList.get(i);
				final Page page = loadPageInstanceFrom(uuid);
				// A null page is skipped without advancing currentProgress, so the last published
				// value can stay below 100.
				if (page != null)
				{
					final File mbFile = new File(d, uuid + ".mb");
					final DataSaveVersion122 dataSave = new DataSaveVersion122(
							ds, true);
					dataSave.proc(page, mbFile);
					currentProgress += 1;
					// The second value is the per-file progress, which is 0 here.
					publishProgress(calcProgressValue(), 0);
				}
			}
		}
		catch (DirException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Called once per uuid on the background thread; returning null skips that uuid.
	 */
	protected abstract Page loadPageInstanceFrom(String uuid);

	private int calcProgressValue()
	{
		// This is called only inside the loop, so total is at least 1 whenever it runs.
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
