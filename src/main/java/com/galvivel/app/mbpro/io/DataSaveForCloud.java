/*
 * Exports one page and everything under it as gzip-compressed UTF-8 JSON shaped as {"list":[...]}.
 * DataSaveHelper2 reads the items from the local content provider and passes each one to a
 * DataSaveClosure, which writes the records into the list. createJson writes the brackets around
 * that traversal.
 */
package com.galvivel.app.mbpro.io;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.GZIPOutputStream;

public class DataSaveForCloud {
	private static String ENC = "UTF-8";
	private final Context ctx;

	public DataSaveForCloud(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Writes gzip-compressed UTF-8 JSON that DataParseForCloud can read back. On an error the file
	 * is deleted, so a partial file is never uploaded.
	 */
	public final void proc(String pageUuid, final File file) {
		PrintWriter pw = null;
		try {
			
			pw = new PrintWriter(new OutputStreamWriter(new GZIPOutputStream(
					new FileOutputStream(file)), ENC));
			createJson(new MyPrintWriter2(pw), pageUuid);
			pw.flush();
			// PrintWriter does not throw on I/O errors, so checkError after flush is the only way
			// a failed write shows up. Throwing sends control to the branch that deletes the file.
			if (pw.checkError()) {
				throw new IOException("write failed: " + file);
			}
			
		} catch (Exception e) {
			file.delete();
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}

	private void createJson(IPrintWriterOrStringBuffer2 pw, String pageUuid) {

		pw.print("{");
		pw.print("\"list\":[");
		
		DataSaveClosure cl = new DataSaveClosure(pw);

		DataSaveHelper2 dataSaveHelper = new DataSaveHelper2(ctx);
		dataSaveHelper.proc(pageUuid, cl);

		// Drops the comma after the last record. If the page was not found, no records were
		// written and the list stays empty.
		pw.removeLastComma();
		pw.print("]");

		pw.print("}");
		pw.flush();
	}
}
