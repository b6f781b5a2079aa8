/*
 * Copies every page of the old database into the new data source. Each Page loaded from the old
 * MainData is written by DataSaveVersion122 to a .mb file in the workspace directory, and that
 * file is read back into the data source by DataLoadDefaultVersion123. The task passes itself to
 * Page.loadForDataCopy as the CancelChecker. The workspace directory is created before the run and
 * removed only after a normal finish. A page whose file already exists is skipped, so the files
 * left in the workspace let a later run pass over pages already copied.
 */
package com.galvivel.app.mbpro.db.migration;

import android.content.Context;
import android.os.AsyncTask;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.io.DataLoadDefaultVersion123;
import com.galvivel.app.mbpro.old.io.DataSaveVersion122;
import com.galvivel.app.mbpro.old.model.CancelChecker;
import com.galvivel.app.mbpro.old.model.Page;
import com.galvivel.app.mbpro.old.model.PageLoadObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public abstract class AbstractDataCopyTask extends AsyncTask<Void, Integer, Boolean>
		implements CancelChecker
{
	private final IDataSource ds;
	private final File workspaceDir;
	private File currentMbFile;
	private final MainData mainData;
	private final DataSaveVersion122 dataSaver;
	private long currentProgress;
	private long total;

	public AbstractDataCopyTask(final Context context, final IDataSource ds)
	{
		this.ds = ds;
		mainData = MainData.getInstance(context);
		dataSaver = new DataSaveVersion122(mainData);
		workspaceDir = DataChkUtils.getWorkspaceDir(context);
	}

	@Override
	protected void onPreExecute()
	{
		workspaceDir.mkdirs();
	}

	private File createMbFile(final Page page)
	{
		// Naming the file by the page uuid is what lets an existing file mark that page as already
		// copied.
		return new File(workspaceDir, page.getUuid() + ".mb");
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		currentProgress = 0;
		// With a count of zero no page is loaded, so the progress division below never uses a zero
		// total.
		total = DataChkUtils.getPageCountInOldDb(mainData);
		if (total > 0)
		{
			Page.loadForDataCopy(mainData, this, new PageLoadObserver()
			{
				/**
				 * notify loaded page.
				 *
				 * @param page          Page instance.
				 * @param hasNextResult hasNextResult.
				 */
				@Override
				public void loaded(Page page, boolean hasNextResult)
				{
					// Once cancelled, later pages are neither copied nor counted.
					if (!isCancelled())
					{
						currentMbFile = createMbFile(page);
						if (!currentMbFile.exists())
						{
							dataSaver.proc(page, currentMbFile);
							final DataLoadDefaultVersion123 dlv123 = new DataLoadDefaultVersion123(
									ds);
							final com.galvivel.app.mbpro.db.model.Page dbPage = dlv123
									.proc(currentMbFile);
							if (dbPage != null && dbPage.isRemoved())
							{
								/*
								 * a removed page is kept, moved to the trash folder
								 */
								dbPage.setRemoved(false);
								dbPage.setFolderId(com.galvivel.app.mbpro.db.model.
										Page.FOLDER_ID_TRASH);
								dbPage.save(ds.getMainData());
							}
							// The file is truncated rather than deleted, so it remains as the
							// marker that this page is done.
							makeItEmpty(currentMbFile);
						}
						currentProgress += 1;
						// For example, 3 of 8 pages gives 37.
						final int progressVal = (int) (currentProgress * 100.0f / total);
						publishProgress(progressVal);
					}

				}
			});
		}
		return true;
	}

	/**
	 * Overwrites the file with just a line separator. An IOException is swallowed, and the file is
	 * then left as it was.
	 */
	private static void makeItEmpty(final File f)
	{
		// make an empty file
		PrintWriter pw;
		try
		{
			pw = new PrintWriter(new OutputStreamWriter(new
					FileOutputStream(f), "UTF-8"));
			pw.println("");
			pw.close();
		}
		catch (IOException e)
		{
		}
	}

	@Override
	protected void onCancelled()
	{
		// Removes the marker for the last page handled, so a later run does not treat that page as
		// done. The workspace and the other markers are kept.
		if (currentMbFile != null && currentMbFile.exists())
		{
			currentMbFile.delete();
		}
	}

	@Override
	protected void onPostExecute(final Boolean result)
	{
		// This runs only after a normal finish; after a cancel the workspace stays.
		if (workspaceDir.exists())
		{
			for (final File f : workspaceDir.listFiles())
			{
				f.delete();
			}
			workspaceDir.delete();
		}
	}

}
