/*
 * Converts an input JSON file into the gzip-compressed "mbjson" format by building page settings
 * first and then streaming nodes and strokes; any failure deletes the output file.
 */
package com.galvivel.app.mbpro.classic;

import com.galvivel.app.mbpro.classic.model.IPage;

import java.io.File;

public class ConvUtil {
	public void proc(File inputFile, File outputFile, String uuid,
	        IProgressObserver progressObserver) {
		try {
			IPage page = new PageBuilder().proc(inputFile);
			new DataSaveVersion12FromPrevious().proc(page, uuid, inputFile,
			        outputFile, progressObserver);
		} catch (Exception e) {
			outputFile.delete();
		}
	}
}
