/*
 * Writes a page to a gzip-compressed UTF-8 file as {"header":{...},"list":[...]}. The header is
 * built from the IPage, and ModelParser then walks the input file, calling back once per node and
 * once per stroke. Each callback appends one wrapped entry followed by a comma, and MyPrintWriter
 * holds back the last piece so the final comma can be dropped before the closing brackets.
 * Progress is reported only for node callbacks, as a percentage of the node total.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.classic.data.NodeJson;
import com.galvivel.app.mbpro.classic.data.StrokeJson;
import com.galvivel.app.mbpro.classic.model.IData;
import com.galvivel.app.mbpro.classic.model.IPage;
import com.galvivel.app.mbpro.classic.model.Node;
import com.galvivel.app.mbpro.classic.model.Stroke;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class DataSaveVersion12FromPrevious {
	private static String ENC = "UTF-8";
	/**
	 * Counts node callbacks seen so far in the current createJson run; it is reset to 0 before
	 * parsing starts.
	 */
	private int progressCount;

	public final void proc(IPage page, String uuid, File inputFile,
	        File outputFile, IProgressObserver progressObserver) {
		PrintWriter pw = null;
		try {
			// The layers run file ← gzip ← UTF-8 encoder ← PrintWriter, so closing the PrintWriter
			// also writes the gzip trailer.
			pw = new PrintWriter(new OutputStreamWriter(
			        new GZIPOutputStream(new FileOutputStream(outputFile)), ENC));
			createJson(page, uuid, inputFile, new MyPrintWriter(pw),
			        progressObserver);
			pw.close();
			// PrintWriter never throws IOException on writes, so checkError after close is the
			// only failure signal; throwing sends control to the catch, which deletes the partial
			// file.
			if (pw.checkError()) {
				throw new IOException("write failed: " + outputFile);
			}
		} catch (Exception e) {
			if (pw != null) {
				pw.close();
			}
			outputFile.delete();
		}
	}

	/**
	 * canvasScale is written as a fixed 0.5, and penColorList carries the same values as
	 * pen0ColorList.
	 */
	public static String createHeaderJson(String uuid, IPage page)
	        throws IOException {
		StringWriter sw = new StringWriter();
		JsonWriter writer = new JsonWriter(sw);
		writer.beginObject();
		writer.name("name").value("mbjson");
		writer.name("app").value("mindboard-pro");
		writer.name("version").value("1.2");
		writer.name("updateTime").value(page.getUpdateTime());
		writer.name("pageUuid").value(page.getUuid());
		writer.name("canvasScale").value(0.5);
		writer.name("contents").value(page.getContents());
		writer.name("useLabelColor").value(page.isUseLabelColor());
		writer.name("labelColor").value(page.getLabelColor());
		writer.name("themeName").value(page.getThemeName());
		writer.name("penColor0").value(page.getPen0Color());
		writer.name("penColor1").value(page.getPen1Color());
		writer.name("penColor2").value(page.getPen2Color());
		writer.name("penColorList").value(toString(page.getPen0ColorList()));
		writer.name("pen0ColorList").value(toString(page.getPen0ColorList()));
		writer.name("pen1ColorList").value(toString(page.getPen1ColorList()));
		writer.name("pen2ColorList").value(toString(page.getPen2ColorList()));
		writer.name("backgroundColor").value(page.getBackgroundColor());
		writer.endObject();
		writer.close();
		return sw.toString();
	}

	/**
	 * Joins the colors with commas and strips the trailing one, e.g. [1, 2, 3] gives "1,2,3"; an
	 * empty list gives "".
	 */
	private static String toString(List<Integer> colorList) {
		StringBuffer sb = new StringBuffer();
		for (Integer color : colorList) {
			sb.append(color);
			sb.append(",");
		}
		return sb.toString().replaceAll(",$", "");
	}

	private String createNodeJson(Node node) throws IOException {
		return NodeJson.toJson(node);
	}

	private String createStrokeJson(Stroke stroke) throws IOException {
		return StrokeJson.toJson(stroke);
	}

	/**
	 * Any IData that is neither a Node nor a Stroke yields null, which createDataJson turns into a
	 * null result.
	 */
	private String createXxxJson(IData data) throws IOException {
		if (data instanceof Node) {
			return createNodeJson((Node) data);
		} else if (data instanceof Stroke) {
			return createStrokeJson((Stroke) data);
		}
		return null;
	}

	/**
	 * Builds {"uuid":"...","dataType":"NODE","json":{...}}. The serializer output is embedded raw,
	 * not as a string, and serializer exceptions are swallowed into a null return.
	 */
	public String createDataJson(IData data) {
		String json = null;
		try {
			json = createXxxJson(data);
		} catch (Exception e) {
		}
		if (json == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"uuid\":\"").append(data.getUuid()).append("\"");
		sb.append(",");
		sb.append("\"dataType\":\"").append(fixTypeName(data.getDataType()))
		        .append("\"");
		sb.append(",");
		sb.append("\"json\":").append(json);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * If the header cannot be built, nothing at all is printed and the caller still closes the
	 * file.
	 */
	private void createJson(final IPage page, final String initUuid,
	        final File inputFile, final IPrintWriterOrStringBuffer pw,
	        final IProgressObserver progressObserver) {
		String headerJson = null;
		try {
			headerJson = createHeaderJson(initUuid, page);
		} catch (Exception e) {
		}
		if (headerJson == null) {
			return;
		}
		pw.print("{");
		pw.print("\"header\":");
		pw.print(headerJson);
		pw.print(",");
		pw.print("\"list\":[");
		progressCount = 0;
		// Strokes arrive with total -1 and do not advance progress; with 4 nodes the node
		// callbacks report 0, 25, 50 and 75 percent.
		new ModelParser().proc(inputFile, page, new ICallback() {
			@Override
			public void call(int total, IData data) {
				if (total != -1) {
					final float p = (((float) progressCount) / total) * 100f;
					progressCount++;
					progressObserver.publishProgress(p);
				}
				pw.print(createDataJson(data));
				pw.printComma();
			}

		});
		// Works only because MyPrintWriter still holds the last comma unwritten; print calls made
		// after this point push it out.
		pw.removeLastComma();
		pw.print("]");
		pw.print("}");
		// Needed to emit the piece MyPrintWriter is still holding (the final "}"); without it the
		// JSON would be truncated.
		pw.flush();
	}

	/**
	 * Maps the numeric data type to its label: 2 is "NODE", 0 is "STROKE", and anything else is
	 * "UNKNOWN".
	 */
	public static String fixTypeName(int type) {
		if (type == 2) {
			return "NODE";
		} else if (type == 0) {
			return "STROKE";
		}
		return "UNKNOWN";
	}
}
