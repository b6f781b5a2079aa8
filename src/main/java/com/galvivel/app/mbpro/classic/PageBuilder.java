/*
 * Reads the input JSON and builds an IPage whose uuid is the file name without a trailing ".json",
 * so "abc.json" becomes "abc". Canvas scale, background color and theme name are copied from the
 * "fileData" object. The reader is closed in finally even when parsing throws.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.classic.model.IPage;
import com.galvivel.app.mbpro.classic.model.Page;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.File;
import java.io.FileReader;

public class PageBuilder {
	public IPage proc(File inputFile) throws Exception {
		FileReader fr = new FileReader(inputFile);
		try {
		JsonObject jsonObj = JsonReadUtils.toJsonObject(fr);
		IPage page = new Page();
		page.setUuid(inputFile.getName().replaceAll("\\.json$", ""));

		{
			FileData fileData = new FileData();
			fileData.setObj(JsonReadUtils.getJsonObject(jsonObj, "fileData"));
			page.setCanvasScale(fileData.getCanvasScale());
			page.setBackgroundColor(fileData.getBackgroundColor());
			page.setThemeName(fileData.getThemeName());
		}
		return page;
		} finally {
			fr.close();
		}
	}
}
