/*
 * Loads a Page from its metadata JSON and writes it back. loadFromJson hands parsing to
 * FileMetaFactory and then layers the colors. A named theme first supplies the pen, list and
 * background colors, and any color the file itself carries then overrides the theme value. toJson
 * streams the page with Gson's JsonWriter and encodes each pen color list as a comma-separated
 * string.
 */
package com.galvivel.app.mbpro.old.io.data;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.old.model.Page;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

public class PageJson implements IXxxJson {

  public static int fix(Integer aVal) {
    if (null == aVal) {
      return 0;
    }
    return aVal;
  }

  public static Page loadFromJson(String jsonStr) {
    Page currentPage = Page.getInstance();

    FileMeta fileMeta = FileMetaFactory.createFileMeta(jsonStr);

    currentPage.setUuid(fileMeta.getPageUuid());
    currentPage.setContents(fileMeta.getContents());
    currentPage.setUseLabelColor(fileMeta.isUseLabelColor());
    currentPage.setLabelColor(fileMeta.getLabelColor());
    currentPage.setCanvasScale(fileMeta.getCanvasScale());

    // Theme values are applied only when the file names a theme. Without one, colors come only
    // from the file fields below, and any the file lacks are left as Page.getInstance() provided
    // them.
    if (null != fileMeta.getThemeName()) {
      IRoThemeConfig themeConfig = XThemeConfigFactory.createThemeConfig(fileMeta.getThemeName());

      currentPage.setThemeName(fileMeta.getThemeName());
      currentPage.setPen0Color(themeConfig.getPen0Color());
      currentPage.setPen1Color(themeConfig.getPen1Color());
      currentPage.setPen2Color(themeConfig.getPen2Color());
      currentPage.setPen0ColorList(themeConfig.getPen0ColorList());
      currentPage.setPen1ColorList(themeConfig.getPen1ColorList());
      currentPage.setPen2ColorList(themeConfig.getPen2ColorList());

      currentPage.setBranchColorList(themeConfig.getBranchColorList());
      currentPage.setBorderColorList(themeConfig.getBorderColorList());

      currentPage.setBackgroundColor(themeConfig.getBackgroundColor());
    }

    // Example: the theme is set and the file has penColor1 but no penColor0, so pen0 keeps the
    // theme color and pen1 takes the file's. Branch and border color lists have no file override
    // here and come only from the theme.
    if (null != fileMeta.getPen0Color()) {
      currentPage.setPen0Color(fileMeta.getPen0Color());
    }

    if (null != fileMeta.getPen1Color()) {
      currentPage.setPen1Color(fileMeta.getPen1Color());
    }

    if (null != fileMeta.getPen2Color()) {
      currentPage.setPen2Color(fileMeta.getPen2Color());
    }

    if (null != fileMeta.getPen0ColorList()) {
      currentPage.setPen0ColorList(fileMeta.getPen0ColorList());
    }
    if (null != fileMeta.getPen1ColorList()) {
      currentPage.setPen1ColorList(fileMeta.getPen1ColorList());
    }

    if (null != fileMeta.getPen2ColorList()) {
      currentPage.setPen2ColorList(fileMeta.getPen2ColorList());
    }
    if (null != fileMeta.getBackgroundColor()) {
      currentPage.setBackgroundColor(fileMeta.getBackgroundColor());
    }

    currentPage.setFolderId(fileMeta.getFolderId());

    return currentPage;
  }

  public static String toJson(Page currentPage) throws IOException {

    StringWriter out = new StringWriter();
    JsonWriter jsonWriter = new JsonWriter(out);
    jsonWriter.beginObject(); // {
    jsonWriter.name("folderId").value(currentPage.getFolderId());
    jsonWriter.name("updateTime").value(currentPage.getUpdateTime());

    jsonWriter.name("uuid").value(currentPage.getUuid());
    jsonWriter.name("canvasScale").value(currentPage.getCanvasScale());
    jsonWriter.name("contents").value(currentPage.getContents());
    jsonWriter.name("useLabelColor").value(currentPage.isUseLabelColor());
    jsonWriter.name("labelColor").value(currentPage.getLabelColor());
    jsonWriter.name("themeName").value(currentPage.getThemeName());
    jsonWriter.name("penColor0").value(currentPage.getPen0Color());
    jsonWriter.name("penColor1").value(currentPage.getPen1Color());
    jsonWriter.name("penColor2").value(currentPage.getPen2Color());

    // The penColorList key is filled from the pen 0 list, so a reader that uses it as the shared
    // fallback gets pen 0's colors.
    String penColorStr = toString(currentPage.getPen0ColorList());
    jsonWriter.name("penColorList").value(penColorStr);

    penColorStr = toString(currentPage.getPen0ColorList());
    jsonWriter.name("pen0ColorList").value(penColorStr);

    penColorStr = toString(currentPage.getPen1ColorList());
    jsonWriter.name("pen1ColorList").value(penColorStr);

    penColorStr = toString(currentPage.getPen2ColorList());
    jsonWriter.name("pen2ColorList").value(penColorStr);

    jsonWriter.name("backgroundColor").value(currentPage.getBackgroundColor());

    jsonWriter.endObject(); // }
    // endObject has already finished the document, so after close, out holds the whole JSON text.
    jsonWriter.close();
    return out.toString();
  }

  /**
   * Joins the values with commas, then removes the trailing comma with the ",$" regex. For
   * example, [1, 2, 3] gives "1,2,3" and an empty list gives an empty string.
   */
  private static String toString(final List<Integer> penColorList) {
    StringBuffer buf = new StringBuffer();
    for (Integer itr : penColorList) {
      buf.append(itr).append(",");
    }
    return buf.toString().replaceAll(",$", "");
  }
}
