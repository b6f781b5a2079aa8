/*
 * Reads a gzip-compressed UTF-8 .mb file and streams its contents to an observer. First it checks
 * that the file exists, carries the suffix and yields a FileMeta. It then sends a Page built from
 * that metadata, sends each node, stroke and group of the "list" array in file order, and ends
 * with finished(pageUuid). The page is reported before any entry, so nodes can be attached to it.
 */
package com.galvivel.app.mbpro.old.io;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.io.FileMeta;
import com.galvivel.app.mbpro.old.io.data.GroupJson;
import com.galvivel.app.mbpro.old.io.data.NodeJson;
import com.galvivel.app.mbpro.old.io.data.StrokeJson;
import com.galvivel.app.mbpro.old.model.Page;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

public class MbFileReader{

	private static String ENC = "UTF-8";
	
	private final File mbFile;
	private final MainData mainData;
	private final MbFileReaderObserver ob;
	
	public MbFileReader(
			final MainData mainData, 
			final File mbFile,
			final MbFileReaderObserver ob){
		this.mainData = mainData;
		this.mbFile = mbFile;
		this.ob = ob;
	}
	
	public final void proc(){
		if(!mbFile.exists()){
			return;
		}
		// The suffix check is case-sensitive, so a file named "map.MB" is skipped without any
		// callback.
		if(!mbFile.getName().endsWith(".mb")){
			return;
		}
		final FileMeta fileMeta = FileMeta.getInstance(mbFile);
		// Unreadable metadata ends the call silently, before the observer hears anything.
		if(fileMeta == null){
			return;
		}
		
		/* notify first */
		proc(fileMeta);
		
		// A read error reaches the caller, as finished is then never called; br is still closed.
		/* create bufferedReader for stroke,node,group,page */
		try(final BufferedReader br = new BufferedReader(new InputStreamReader(
					new GZIPInputStream(
							new FileInputStream(fileMeta.getFile())), ENC))){
			
			/* notify others */
			proc(br, fileMeta.getPageUuid());

			br.close();
		}catch(Exception e){
			// Checked IO and parse errors are rethrown unchecked, with the original exception kept
			// as the cause.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Theme defaults are applied first, then each non-null colour in the metadata overrides its
	 * default. For example, a theme pen0 colour is replaced when the file stores its own pen0
	 * colour. Branch and border colour lists come only from the theme.
	 */
	private void proc(final FileMeta fileMeta){
		final Page page = Page.getInstance();
		page.setUuid(fileMeta.getPageUuid());
		page.setContents(fileMeta.getContents());
		page.setUseLabelColor(fileMeta.isUseLabelColor());
		page.setLabelColor(fileMeta.getLabelColor());
		page.setCanvasScale(fileMeta.getCanvasScale());
		
		if(fileMeta.getThemeName() != null){
			final IRoThemeConfig tconf =
					XThemeConfigFactory.createThemeConfig(fileMeta.getThemeName());
			
			page.setThemeName(fileMeta.getThemeName());
			
			page.setPen0Color(tconf.getPen0Color());
			page.setPen1Color(tconf.getPen1Color());
			page.setPen2Color(tconf.getPen2Color());
			
			page.setPen0ColorList(tconf.getPen0ColorList());
			page.setPen1ColorList(tconf.getPen1ColorList());
			page.setPen2ColorList(tconf.getPen2ColorList());
			page.setBranchColorList(tconf.getBranchColorList());
			page.setBorderColorList(tconf.getBorderColorList());
			
			page.setBackgroundColor(tconf.getBackgroundColor());
		}
		
		if(fileMeta.getPen0Color() != null){
			page.setPen0Color(fileMeta.getPen0Color());
		}
		if(fileMeta.getPen1Color() != null){
			page.setPen1Color(fileMeta.getPen1Color());
		}
		if(fileMeta.getPen2Color() != null){
			page.setPen2Color(fileMeta.getPen2Color());
		}
		
		if(fileMeta.getPen0ColorList() != null){
			page.setPen0ColorList(fileMeta.getPen0ColorList());
		}
		if(fileMeta.getPen1ColorList() != null){
			page.setPen1ColorList(fileMeta.getPen1ColorList());
		}
		if(fileMeta.getPen2ColorList() != null){
			page.setPen2ColorList(fileMeta.getPen2ColorList());
		}
		if(fileMeta.getBackgroundColor() != null){
			page.setBackgroundColor(fileMeta.getBackgroundColor());
		}
		
		ob.callback(page);
	}
	
	private void proc(
			final Reader reader, 
			final String pageUuid){
		// The whole list is parsed into a tree at once rather than streamed, so memory grows with
		// file size.
		final JsonObject root = JsonReadUtils.toJsonObject(reader);
		final JsonArray jsonArray = JsonReadUtils.getJsonArray(root, "list");

for(JsonElement element : jsonArray){

	// Each element is parsed again from its string form to get a standalone object for the lookups
	// below.
	final JsonObject dataObj = 
			JsonReadUtils.toJsonObject(element.toString());
	
	final String dataType = JsonReadUtils.getString(dataObj, "dataType");
	
	// Only the three types compared here are reported; entries with any other dataType are
	// skipped.
	if(dataType.equals("NODE")){
		
		final JsonObject jsonObj = JsonReadUtils.getJsonObject(dataObj, "json");
		/* this set to pageUuid as "tmp" page uuid */
		jsonObj.remove("pageUuid");
		// Nodes are tied to the page uuid from the metadata, the same uuid given to the Page sent
		// earlier, whatever uuid the file stored.
		jsonObj.addProperty("pageUuid", pageUuid);
		
		ob.callback(NodeJson.loadFromJson(jsonObj.toString()));
		
	}else if(dataType.equals("STROKE")){
		
		/* stroke json */
		final JsonObject jsonObj = 
				JsonReadUtils.getJsonObject(dataObj, "json");
		
		// Strokes and groups are passed on unchanged; only nodes have their page uuid rewritten.
		ob.callback(StrokeJson.loadFromJson(jsonObj.toString()));
		
	}else if(dataType.equals("GROUP")){

		/* group json */
		final JsonObject jsonObj = 
				JsonReadUtils.getJsonObject(dataObj, "json");
				
		ob.callback(GroupJson.loadFromJson(jsonObj.toString()));
		
	}
}

/* notify completed */
ob.finished(pageUuid);

	}
}
