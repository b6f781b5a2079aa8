/*
 * Unpacks a zip archive into a temporary directory, converts each extracted file with ConvUtil
 * into an .mb file in an import directory, and loads each .mb file that results into the given
 * data source with DataLoadDefaultVersion123, all on the AsyncTask background thread. Progress is
 * published in whole percent: each file owns an equal slice of 0 to 100, and ConvUtil's own
 * progress is mapped into that slice. After the task finishes or is cancelled, the files directly
 * inside both directories are deleted, and then the directories themselves.
 */
package com.galvivel.app.mbpro.db.migration;

import android.os.AsyncTask;

import com.galvivel.app.mbpro.classic.ConvUtil;
import com.galvivel.app.mbpro.classic.IProgressObserver;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.io.DataLoadDefaultVersion123;
import com.galvivel.app.mbpro.utils.ZipReadUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class AbstractClassicDataCopyTask extends AsyncTask<Void, Integer, Boolean>
{
	private final File zipFile;
	private final File tmpDir;
	private final File importDir;
	private final String deviceUuid;
	private final IDataSource ds;
	private int currentProgress;
	private int total;
	public AbstractClassicDataCopyTask(final File zipFile, final File tmpDir,
			final File importDir, final String deviceUuid,
			final IDataSource ds)
	{
		this.zipFile = zipFile;
		this.tmpDir = tmpDir;
		this.importDir = importDir;
		this.deviceUuid = deviceUuid;
		this.ds = ds;
	}

	@Override
	protected void onPreExecute()
	{
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		tmpDir.mkdirs();
		importDir.mkdirs();
		currentProgress = 0;
		try
		{
			final List<File> lst;
			lst = new ZipReadUtils(tmpDir).read(zipFile, -1);
			// total is set before any progress call. With an empty archive the loop never runs, so
			// calcProgressValue never divides by zero.
			total = lst.size();
			for (final File f : lst)
			{
				// After cancellation the remaining files are not converted but are still counted.
				if (!isCancelled())
				{
					final String oldFilename = f.getName();
					// A trailing ".json" is replaced, so "note.json" becomes "note.mb"; a name
					// without that ending keeps it whole: "a.txt" becomes "a.txt.mb".
					final String mbFilename = oldFilename.replaceAll("\\.json$",
							"") + ".mb";
					final File mbFile = new File(importDir, mbFilename);
					new ConvUtil().proc(f, mbFile, deviceUuid,
							new IProgressObserver()
							{

								@Override
								public void publishProgress(float progressValue)
								{

									AbstractClassicDataCopyTask.this
											.publishProgress(calcProgressValue(progressValue));
								}
							});
					// Only a file that ConvUtil actually wrote is loaded; if none was written, the
					// entry is skipped silently.
					if (mbFile.exists())
					{
						final DataLoadDefaultVersion123 x = new DataLoadDefaultVersion123(
								ds);
						x.proc(mbFile);
					}
				}
				currentProgress += 1;
				publishProgress(calcProgressValue());
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		// An IOException is logged and the result is false; otherwise it is true.
		return true;
	}

	/**
	 * Share of files handled, in whole percent; for example, 3 of 4 gives 75.
	 */
	private int calcProgressValue()
	{
		return (int) (currentProgress * 100.0f / total);
	}
	/**
	 * Maps the current file's 0 to 100 sub-progress into that file's slice of the whole. For
	 * example, with total 4 and currentProgress 1 the slice runs from 25 to 50, so a progressValue
	 * of 50 gives 37.
	 */
	private int calcProgressValue(float progressValue)
	{
		final float valueFrom = (currentProgress * 100.0f) / total;
		final float valueTo = ((currentProgress + 1) * 100.0f) / total;
		return (int) (valueFrom + (valueTo - valueFrom) * (progressValue / 100.0f));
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

	/**
	 * Only entries directly inside each directory are deleted. A subdirectory that has contents
	 * stays, and its parent directory then stays as well.
	 */
	private void onDestroy()
	{
		// listFiles returns null when the directory is missing, which is why it is checked before
		// the loop.
		if (tmpDir.listFiles() != null)
		{
			for (File f : tmpDir.listFiles())
			{
				f.delete();
			}
		}
		tmpDir.delete();
		if (importDir.listFiles() != null)
		{
			for (File f : importDir.listFiles())
			{
				f.delete();
			}
		}
		importDir.delete();
	}
}
