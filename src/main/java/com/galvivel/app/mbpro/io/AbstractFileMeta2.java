package com.galvivel.app.mbpro.io;

import java.io.File;

/**
 * A page file's header together with the file it was read from.
 */
abstract class AbstractFileMeta2 extends DataHeader {
	private File file;

	protected final void setFile(final File file) {
		this.file = file;
	}

	public final File getFile() {
		return file;
	}
}
