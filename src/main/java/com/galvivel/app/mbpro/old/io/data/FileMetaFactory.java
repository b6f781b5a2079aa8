/*
 * Parses a page metadata JSON string into a FileMeta. Each field is read on its own, so a missing
 * or malformed key leaves only that field at its default and the rest of the parse goes on.
 * createFileMeta is the entry point and getPenColorList reads the per-pen color arrays. When a
 * comma-separated penColorList string is present, it fills in any of the three per-pen lists that
 * are absent. Fields with no default stay null, so callers such as PageJson must null-check them
 * before use.
 */
package com.galvivel.app.mbpro.old.io.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.ColorCsvUtils;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.util.ArrayList;
import java.util.List;

class FileMetaFactory {

  /**
   * Reads the array under targetName as a list of ints. Any exception while reading, such as a
   * non-numeric element, returns null instead of a partial list, and createFileMeta treats that
   * null as absent.
   */
  private static List<Integer> getPenColorList(JsonObject jsonObj,
      String targetName) {
    try {
      JsonArray jsonArray = JsonReadUtils.getJsonArray(jsonObj, targetName);
      List<Integer> penListColorList = new ArrayList<Integer>();
      for (JsonElement jsonElement : jsonArray) {
        penListColorList.add(jsonElement.getAsInt());
      }
      return penListColorList;
    } catch (Exception e) {
      return null;
    }
  }

  static FileMeta createFileMeta(String jsonStr) {
    FileMeta ret = null;
    // Unlike the field reads below, this call is not wrapped, so any exception while turning
    // jsonStr into an object reaches the caller.
    JsonObject jsonObj = JsonReadUtils.toJsonObject(jsonStr);
    JsonReadUtils.getString(jsonObj, "version");
    Long updateTime = null;
    try {
      updateTime = JsonReadUtils.getLong(jsonObj, "updateTime");
    } catch (Exception e) {
      updateTime = null;
    }
    try {
      JsonReadUtils.getInt(jsonObj, "folderId");
    } catch (Exception e) {
    }
    try {
      JsonReadUtils.getString(jsonObj, "deviceUuid");
    } catch (Exception e) {
    }
    String pageUuid = null;
    try {
      pageUuid = JsonReadUtils.getString(jsonObj, "pageUuid");
    } catch (Exception e) {
      pageUuid = null;
    }
    String themeName = null;
    try {
      themeName = JsonReadUtils.getString(jsonObj, "themeName");
    } catch (Exception e) {
      themeName = null;
    }
    // A null scale, whether absent or unreadable, becomes 1.0f, so the result always carries a
    // usable scale.
    Float canvasScale = null;
    try {
      canvasScale = JsonReadUtils.getFloat(jsonObj, "canvasScale");
    } catch (Exception e) {
      canvasScale = null;
    }
    if (null == canvasScale) {
      canvasScale = 1.0f;
    }
    String contents = "";
    try {
      contents = JsonReadUtils.getString(jsonObj, "contents");
    } catch (Exception e) {
      contents = "";
    }
    // When the key is absent or unreadable, useLabelColor falls back to false and labelColor to
    // the constant below.
    boolean useLabelColor = false;
    try {
      useLabelColor = JsonReadUtils.getBoolean(jsonObj, "useLabelColor");
    } catch (Exception e) {
      useLabelColor = false;
    }
    int labelColor = 0xFF000000;
    try {
      labelColor = JsonReadUtils.getInt(jsonObj, "labelColor");
    } catch (Exception e) {
      labelColor = 0xFF000000;
    }

    Integer pen0Color = null;
    try {
      pen0Color = JsonReadUtils.getInt(jsonObj, "penColor0");
    } catch (Exception e) {
      pen0Color = null;
    }
    Integer pen1Color = null;
    try {
      pen1Color = JsonReadUtils.getInt(jsonObj, "penColor1");
    } catch (Exception e) {
      pen1Color = null;
    }
    Integer pen2Color = null;
    try {
      pen2Color = JsonReadUtils.getInt(jsonObj, "penColor2");
    } catch (Exception e) {
      pen2Color = null;
    }
    // penColorList is stored as a single string and converted by ColorCsvUtils.toList. Any failure
    // leaves it null, which turns off the per-pen fallback below.
    List<Integer> penColorList = null;
    try {
      String tmp = JsonReadUtils.getString(jsonObj, "penColorList");
      penColorList = ColorCsvUtils.toList(tmp);
    } catch (Exception e) {
      penColorList = null;
    }

    Integer backgroundColor = null;
    try {
      backgroundColor = JsonReadUtils.getInt(jsonObj, "backgroundColor");
    } catch (Exception e) {
      backgroundColor = null;
    }

    List<Integer> pen0ColorList = getPenColorList(jsonObj, "pen0ColorList");
    List<Integer> pen1ColorList = getPenColorList(jsonObj, "pen1ColorList");
    List<Integer> pen2ColorList = getPenColorList(jsonObj, "pen2ColorList");
    // Example: penColorList yields [1, 2, 3], pen0ColorList is read as [4] and the other two
    // arrays are absent. Then pen0 stays [4], while pen1 and pen2 each get their own copy of [1,
    // 2, 3], so changing one list does not change another.
    if (null != penColorList) {
      if (null == pen0ColorList) {
        pen0ColorList = new ArrayList<Integer>(penColorList);
      }
      if (null == pen1ColorList) {
        pen1ColorList = new ArrayList<Integer>(penColorList);
      }
      if (null == pen2ColorList) {
        pen2ColorList = new ArrayList<Integer>(penColorList);
      }
    }

    Integer branchColor = null;
    try {
      branchColor = JsonReadUtils.getInt(jsonObj, "branchColor");
    } catch (Exception e) {
      branchColor = null;
    }

    Integer borderColor = null;
    try {
      borderColor = JsonReadUtils.getInt(jsonObj, "borderColor");
    } catch (Exception e) {
      borderColor = null;
    }

    ret = new FileMeta();
    ret.setUpdateTime(updateTime);
    ret.setPageUuid(pageUuid);
    ret.setThemeName(themeName);
    ret.setCanvasScale(canvasScale);
    ret.setContents(contents);
    ret.setUseLabelColor(useLabelColor);
    ret.setLabelColor(labelColor);
    ret.setPen0Color(pen0Color);
    ret.setPen1Color(pen1Color);
    ret.setPen2Color(pen2Color);
    ret.setPenColorList(penColorList);
    ret.setBackgroundColor(backgroundColor);
    ret.setPen0ColorList(pen0ColorList);
    ret.setPen1ColorList(pen1ColorList);
    ret.setPen2ColorList(pen2ColorList);
    ret.setBranchColor(branchColor);
    ret.setBorderColor(borderColor);
    return ret;
  }
}
