/*
 * Writes a page as gzip-compressed UTF-8 JSON in the "mbjson" 1.2 form. The output is a "header"
 * object of page settings followed by a "list" of every node, stroke and group record under the
 * page. The list is produced by DataSaveHelper through DataSaveClosure. The class is its own
 * ICancelable, which the helper checks before each node. The File variants delete the file on
 * failure, and the stream variants wrap errors in IllegalStateException.
 */
package com.galvivel.app.mbpro.io;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class DataSaveVersion122 implements ICancelable{
	private static String ENC = "UTF-8";
	final IDataSource dataSource;
	/**
	 * Passed to DataSaveHelper to decide whether removed items are part of the export.
	 */
	final boolean containsRemoved;

	/**
	 * It is non-null, so even without a caller-supplied observer the helper queries the node count
	 * to compute progress.
	 */
	private static IProgressObserver EMPTY_PROGRESS_OBSERVER = new IProgressObserver(){
		@Override
		public void callbackProgress(float progressPercentage) {
		}; 
	};
	
	public DataSaveVersion122(IDataSource dataSource) {
		this(dataSource, false);
	}
	public DataSaveVersion122(IDataSource dataSource, boolean containsRemoved) {
		this.dataSource = dataSource;
		this.containsRemoved = containsRemoved;
	}

	/**
	 * Never cleared, so after doCancel every later proc call on this instance also skips all
	 * nodes.
	 */
	private boolean canceled; 
	@Override
	public void doCancel() {
		canceled = true;
	}
	@Override
	public boolean isCanceled() {
		return canceled;
	}

	public final void proc(Page page, File file) {
		proc(page, file, EMPTY_PROGRESS_OBSERVER);
	}
	/**
	 * The gzip stream is closed by the inner proc's pw.close(), including when the header fails. On
	 * an error the file is deleted, so no partial file is left as if saved.
	 */
	public final void proc(Page page, File file, IProgressObserver po) {
		try {
			// If opening or starting the gzip stream fails, or the inner proc throws, the catch
			// deletes the file.
			proc(page, new GZIPOutputStream(new FileOutputStream(file)), po);
		} catch (Exception e) {
			file.delete();
		}
	}
	public final void proc(Page page, GZIPOutputStream gzipStream) {
		proc(page, gzipStream, EMPTY_PROGRESS_OBSERVER);
	}
	public final void proc(Page page, GZIPOutputStream gzipStream, IProgressObserver po) {
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
					gzipStream, ENC)));
			createJson(new MyPrintWriter2(pw), page, po);
			pw.flush();
			// PrintWriter hides I/O errors, so this check turns a failed write into an exception
			// that the caller sees.
			if (pw.checkError()) {
				throw new IOException("write failed");
			}
		} catch (Exception e) {
			// The export task reports the failure; the file variants above delete the file.
			throw new IllegalStateException(e);
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}
	
	/**
	 * Built with JsonWriter, so the string values are escaped. updateTime is a JSON number here,
	 * while the list records quote it.
	 */
	private static String createHeaderJson(Page page) throws IOException {
		StringWriter writer = new StringWriter();
		JsonWriter jw 		= new JsonWriter(writer);
			jw.beginObject();
			jw.name("name").value("mbjson"); /* constant */
			jw.name("app").value("mindboard-pro"); /* constant */
			jw.name("version").value("1.2"); /* constant */
			jw.name("updateTime").value(page.getUpdateTime()); 
			jw.name("pageUuid").value(page.getUuid()); 
			jw.name("canvasScale").value(page.getCanvasScale()); 
			
			jw.name("contents").value(page.getContents()); 
			jw.name("useLabelColor").value(page.isUseLabelColor()); 
			jw.name("labelColor").value(page.getLabelColor()); 
			
			jw.name("themeName").value(page.getThemeName());
			
			jw.name("penColor0").value(page.getPen0Color());
			jw.name("penColor1").value(page.getPen1Color());
			jw.name("penColor2").value(page.getPen2Color());

			// penColorList carries the same list as pen0ColorList.
			jw.name("penColorList").value(toString(page.getPen0ColorList()));
			jw.name("pen0ColorList").value(toString(page.getPen0ColorList()));
			jw.name("pen1ColorList").value(toString(page.getPen1ColorList()));
			jw.name("pen2ColorList").value(toString(page.getPen2ColorList()));
			
			jw.name("backgroundColor").value(page.getBackgroundColor());
			jw.endObject();
		jw.close();
		return writer.toString();
	}
	/**
	 * Joins the values with commas and strips the trailing comma. For example, [1, 2, 3] gives
	 * "1,2,3", and an empty list gives "".
	 */
	private static String toString(List<Integer> intList) {
		StringBuffer sb = new StringBuffer();
		for(Integer i:intList) {
			sb.append(i);
			sb.append(",");
		}
		return sb.toString().replaceAll(",$", "");
	}
	private void createJson(IPrintWriterOrStringBuffer2 pw, Page page, IProgressObserver po) {
		String headerJson = null;
		try {
			headerJson = createHeaderJson(page);
		} catch (Exception e) {
		}
		// If the header cannot be built, nothing is written and the method returns normally. The
		// stream is still flushed and closed.
		if(headerJson == null) return;
		
		pw.print("{");
		
		pw.print("\"header\":");
		pw.print(headerJson);
		pw.print(",");
		
		pw.print("\"list\":[");
		
		DataSaveClosure cl = new DataSaveClosure(pw);
		
		
		DataSaveHelper dataSaveHelper = new DataSaveHelper(dataSource, this);
		dataSaveHelper.setContainsRemoved(containsRemoved);
		// containsRemoved must be set before the traversal, because every uuid-list query reads
		// it.
		dataSaveHelper.procForVersion122(page, cl, po);

		pw.removeLastComma();
		pw.print("]");
		
		pw.print("}");
		pw.flush();
	}
}
