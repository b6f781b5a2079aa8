/*
 * Saves a page as a gzip-compressed UTF-8 JSON file shaped {"header":{…},"list":[…]}. proc opens
 * the compressed stream and wraps it in MyPrintWriter2. createJson then writes the header from
 * createHeaderJson, and DataSaveHelper with a DataSaveClosure fills the list with the page's
 * descendants. If building the header fails, nothing is printed and the file holds no JSON.
 */
package com.galvivel.app.mbpro.old.io;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.model.Page;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class DataSaveVersion122{
	
	/**
	 * Same charset MbFileReader uses to decode, so both sides must stay in step.
	 */
	private static String ENC = "UTF-8";

	private final MainData mainData;
	
	public DataSaveVersion122(final MainData mainData){
		this.mainData = mainData;
	}
	
	/* ---------------------------------------------------------------------- */	
	/* MBJSON File Write (gzip) */
	/* ---------------------------------------------------------------------- */	
	public final void proc(final Page page, final File fout){
		// Any exception is swallowed, so the caller cannot tell a failed save; the stream is closed
		// either way. close also finishes the gzip trailer.
		PrintWriter pw = null;
		try{
			// Layers run PrintWriter, then UTF-8 encoding, then gzip compression, then the file;
			// closing the outer writer closes all of them.
			pw = new PrintWriter(new OutputStreamWriter(new GZIPOutputStream(
					new FileOutputStream(fout)), ENC));
			createJson(new MyPrintWriter2(pw), page);
			pw.flush();
			pw.close();
		}catch(Exception e){
			if(pw != null){
				pw.close();
			}
		}
	}
	
	/**
	 * Header fields go through Gson's JsonWriter, so string values are escaped here, unlike the
	 * hand-built list entries.
	 */
	static private String createHeaderJson(final Page multiNodePage) 
			throws IOException{
		
		final StringWriter str = new StringWriter();
		final JsonWriter jw = new JsonWriter(str);
		jw.beginObject();
		{/* create header */
			jw.name("name").value("mbjson");			
			jw.name("app").value("mindboard-pro");		
			jw.name("version").value("1.2");	
			
			jw.name("updateTime").value(
					multiNodePage.getUpdateTime());

			jw.name("pageUuid").value(
					multiNodePage.getUuid());

			jw.name("removed").value(
					multiNodePage.isRemoved());

			jw.name("folderId").value(
					multiNodePage.getFolderId());
			
			jw.name("canvasScale").value(
					multiNodePage.getCanvasScale());
			
			jw.name("contents").value(
					multiNodePage.getContents());
	
			jw.name("useLabelColor").value(
					multiNodePage.isUseLabelColor());

			jw.name("labelColor").value(
					multiNodePage.getLabelColor());
			
			jw.name("themeName").value(
					multiNodePage.getThemeName());
			
			jw.name("penColor0").value(
					multiNodePage.getPen0Color());
			jw.name("penColor1").value(
					multiNodePage.getPen1Color());
			jw.name("penColor2").value(
					multiNodePage.getPen2Color());
			
			jw.name("penColorList").value(
					toString(multiNodePage.getPen0ColorList()));
			jw.name("pen0ColorList").value(
					toString(multiNodePage.getPen0ColorList()));
			jw.name("pen1ColorList").value(
					toString(multiNodePage.getPen1ColorList()));
			jw.name("pen2ColorList").value(
					toString(multiNodePage.getPen2ColorList()));
			
			jw.name("backgroundColor").value(
					multiNodePage.getBackgroundColor());
			
		}
		jw.endObject();
		jw.close();

		return str.toString();
	}
	
	private static String toString(final List<Integer> integerList){
		final StringBuffer sb = new StringBuffer();
		// Joins the values with commas and strips only the final comma, e.g. [1, 2, 3] becomes
		// "1,2,3," and then "1,2,3". An empty list gives "", and a null list throws, which
		// createJson treats as a header failure.
		for(Integer i : integerList){
			sb.append(i);
			sb.append(",");
		}
		return sb.toString().replaceAll(",$", "");
	}
	
	/**
	 * {header:json, list: [json, json, json]}
	 * @param pw output target
	 * @param page page to write
	 */
	private void createJson(final IPrintWriterOrStringBuffer2 pw, 
			final Page page){
		final String headerJson;
		{
			String tmpStr = null;
			try{
				tmpStr = createHeaderJson(page);
			}catch(Exception e){
			}
			if(tmpStr == null){
				return;
			}
			headerJson = tmpStr;
		}
		// Output starts only after the header is built, so a failed header leaves nothing
		// half-written.
		pw.print("{");
		pw.print("\"header\":");
		pw.print(headerJson);
		pw.print(",");
		pw.print("\"list\":[");

		final DataSaveClosure cl = new DataSaveClosure(pw);
		final DataSaveHelper helper = new DataSaveHelper(mainData);
		helper.procForVersion122(page, cl);

		// Drops the comma after the final entry; with no entries the held string is "\"list\":["
		// and nothing is removed, giving "list":[].
		pw.removeLastComma();

		pw.print("]");
		pw.print("}");
		// Emits the string MyPrintWriter2 is still holding, here the closing "}"; without it the
		// document would end unclosed.
		pw.flush();
		
	}
}
