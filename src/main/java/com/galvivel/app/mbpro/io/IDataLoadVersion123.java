package com.galvivel.app.mbpro.io;

import com.galvivel.app.mbpro.db.model.Page;

import java.io.File;
import java.util.zip.GZIPInputStream;

/**
 * Loads a page file in two passes over the same document: preProc on one stream, then mainProc
 * on a new one.
 */
public interface IDataLoadVersion123 {
	void preProc(GZIPInputStream in);

	Page mainProc(GZIPInputStream in);

	void doCancel();

	/** Both passes over a file. */
	Page proc(File f);
}
