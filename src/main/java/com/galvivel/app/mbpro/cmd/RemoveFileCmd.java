/*
 * Deletes one page's saved file, built by createMbFile from the base directory and page uuid, when
 * run. It does nothing if the file is absent.
 */
package com.galvivel.app.mbpro.cmd;

import java.io.File;

public class RemoveFileCmd extends AbstractFileCmd implements Runnable {
	final private File saveMbFile;
	final private String pageUuid;

	public RemoveFileCmd(final String pageUuid, final File baseDir) {
		this.pageUuid = pageUuid;
		saveMbFile = createMbFile(baseDir, pageUuid);
	}

	@Override
	public void run() {
		if (saveMbFile.exists()) {
			saveMbFile.delete();
		}
	}

}
