/*
 * Writes one page to its file when run. It loads the Page through a task on the data source's
 * database executor and blocks until the load finishes. It then passes the Page to
 * DataSaveVersion122 along with the file built from the base directory and page uuid.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.io.DataSaveVersion122;
import com.galvivel.app.mbpro.task.LoadPageTask;

import java.io.File;

public class SaveFileCmd extends AbstractFileCmd implements Runnable {
	private final IDataSource ds;
	final private File saveMbFile;
	final private String pageUuid;
	final private String deviceUuid;

	public SaveFileCmd(IDataSource ds, final String pageUuid,
			final String deviceUuid, final File baseDir) {
		this.ds = ds;

		this.pageUuid = pageUuid;
		this.deviceUuid = deviceUuid;
		saveMbFile = createMbFile(baseDir, pageUuid);
	}

	@Override
	public void run() {
		Page page = null;
		try {
			page = ds.getDbService()
					.submit(new LoadPageTask(ds, pageUuid)).get();
		} catch (Exception e) {
			// A failed or interrupted load is only printed, and page stays null, so no file is
			// written.
			if (e instanceof InterruptedException) {
				// The interrupt flag is restored because catching InterruptedException clears it.
				Thread.currentThread().interrupt();
			}
			e.printStackTrace();
		}

		if (page != null) {
			new DataSaveVersion122(ds).proc(page, saveMbFile);
		}
	}

}
