/*
 * Holds one editable theme: a name, a background color, a main color plus a color list for each of
 * the pen0, pen1, pen2, branch and border groups, three optional stroke widths, and the icon and
 * selection colors. getInstance builds an instance by copying every color and list from a
 * read-only template and fixing the stroke widths. getJson writes the whole state as a nested JSON
 * object under the key themeConfig, filling in defaults where values are missing. setJson reads
 * that same shape back, so the key names and group labels used by the two methods must stay in
 * step.
 */
package com.galvivel.app.mbpro.db.model.theme;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mutable and unsynchronized; each getter returns the stored reference and each setter stores the
 * given one, so list fields share their list objects with whoever passed or fetched them.
 */
public class ThemeConfig
        implements IRwThemeConfig, IRwControlColorThemeConfig, IRoThemeConfig {

    private String name;
    private int pen0Color;
    private int pen1Color;
    private int pen2Color;

    private int branchColor;
    private int borderColor;

    private int backgroundColor;

    /**
     * May be null, for example when a template returns null or setJson skips a group; getJson
     * writes six zero colors in place of a null list.
     */
    private List<Integer> pen0ColorList;
    private List<Integer> pen1ColorList;
    private List<Integer> pen2ColorList;

    private List<Integer> branchColorList;
    private List<Integer> borderColorList;

    /**
     * Boxed so null can stand for unset: setJson stores whatever getFloat returns, and getJson
     * writes 6, 6 and 30 for pens 0, 1 and 2 in place of null.
     */
    private Float pen0StrokeWidth;
    private Float pen1StrokeWidth;
    private Float pen2StrokeWidth;

    // icon
    private int nodeBorderColor;
    private int nodeBorderSelectedColor;
    private int nodeBorderColorAsWeak;
    private int groupBorderColor;
    private int groupBorderSelectedColor;
    private int handleColor;
    private int selectionStrokeColor;

    private int iconForegroundColor;
    private int iconForegroundDisabledColor;

    /**
     * Copies every color, color list and the name from tpl into a fresh instance; the stroke
     * widths are not read from tpl but set to the same values getJson uses as defaults.
     */
    public static ThemeConfig getInstance(final IRoThemeConfig tpl) {
        final ThemeConfig c = new ThemeConfig();
        c.setName(tpl.getName());

        c.setPen0StrokeWidth(6f);
        c.setPen1StrokeWidth(6f);
        c.setPen2StrokeWidth(30f);

        c.setBackgroundColor(tpl.getBackgroundColor());

        c.setPen0Color(tpl.getPen0Color());
        c.setPen1Color(tpl.getPen1Color());
        c.setPen2Color(tpl.getPen2Color());

        // Lists are stored as returned by tpl, not copied here, so changes to them affect both
        // objects unless tpl's getters hand out copies.
        c.setPen0ColorList(tpl.getPen0ColorList());
        c.setPen1ColorList(tpl.getPen1ColorList());
        c.setPen2ColorList(tpl.getPen2ColorList());

        c.setBranchColor(tpl.getBranchColor());
        c.setBorderColor(tpl.getBorderColor());

        c.setBranchColorList(tpl.getBranchColorList());
        c.setBorderColorList(tpl.getBorderColorList());

        // icon
        c.setNodeBorderColor(tpl.getNodeBorderColor());
        c.setNodeBorderSelectedColor(tpl.getNodeBorderSelectedColor());
        c.setNodeBorderColorAsWeak(tpl.getNodeBorderColorAsWeak());
        c.setGroupBorderColor(tpl.getGroupBorderColor());
        c.setGroupBorderSelectedColor(tpl.getGroupBorderSelectedColor());
        c.setHandleColor(tpl.getHandleColor());
        c.setSelectionStrokeColor(tpl.getSelectionStrokeColor());

        c.setIconForegroundColor(tpl.getIconForegroundColor());
        c.setIconForegroundDisabledColor(tpl.getIconForegroundDisabledColor());
        return c;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getPen0Color() {
        return pen0Color;
    }

    @Override
    public void setPen0Color(int pen0Color) {
        this.pen0Color = pen0Color;
    }

    @Override
    public int getPen1Color() {
        return pen1Color;
    }

    @Override
    public void setPen1Color(int pen1Color) {
        this.pen1Color = pen1Color;
    }

    @Override
    public int getPen2Color() {
        return pen2Color;
    }

    @Override
    public void setPen2Color(int pen2Color) {
        this.pen2Color = pen2Color;
    }

    @Override
    public int getBranchColor() {
        return branchColor;
    }

    @Override
    public void setBranchColor(int branchColor) {
        this.branchColor = branchColor;
    }

    @Override
    public int getBorderColor() {
        return borderColor;
    }

    @Override
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public List<Integer> getPen0ColorList() {
        return pen0ColorList;
    }

    @Override
    public void setPen0ColorList(List<Integer> pen0ColorList) {
        this.pen0ColorList = pen0ColorList;
    }

    @Override
    public List<Integer> getPen1ColorList() {
        return pen1ColorList;
    }

    @Override
    public void setPen1ColorList(List<Integer> pen1ColorList) {
        this.pen1ColorList = pen1ColorList;
    }

    @Override
    public List<Integer> getPen2ColorList() {
        return pen2ColorList;
    }

    @Override
    public void setPen2ColorList(List<Integer> pen2ColorList) {
        this.pen2ColorList = pen2ColorList;
    }

    @Override
    public List<Integer> getBranchColorList() {
        return branchColorList;
    }

    @Override
    public void setBranchColorList(List<Integer> branchColorList) {
        this.branchColorList = branchColorList;
    }

    @Override
    public List<Integer> getBorderColorList() {
        return borderColorList;
    }

    @Override
    public void setBorderColorList(List<Integer> borderColorList) {
        this.borderColorList = borderColorList;
    }

    public Float getPen0StrokeWidth() {
        return pen0StrokeWidth;
    }

    public void setPen0StrokeWidth(Float pen0StrokeWidth) {
        this.pen0StrokeWidth = pen0StrokeWidth;
    }

    public Float getPen1StrokeWidth() {
        return pen1StrokeWidth;
    }

    public void setPen1StrokeWidth(Float pen1StrokeWidth) {
        this.pen1StrokeWidth = pen1StrokeWidth;
    }

    public Float getPen2StrokeWidth() {
        return pen2StrokeWidth;
    }

    public void setPen2StrokeWidth(Float pen2StrokeWidth) {
        this.pen2StrokeWidth = pen2StrokeWidth;
    }

    @Override
    public int getNodeBorderColor() {
        return nodeBorderColor;
    }

    @Override
    public void setNodeBorderColor(int nodeBorderColor) {
        this.nodeBorderColor = nodeBorderColor;
    }

    @Override
    public int getNodeBorderSelectedColor() {
        return nodeBorderSelectedColor;
    }

    @Override
    public void setNodeBorderSelectedColor(int nodeBorderSelectedColor) {
        this.nodeBorderSelectedColor = nodeBorderSelectedColor;
    }

    @Override
    public int getNodeBorderColorAsWeak() {
        return nodeBorderColorAsWeak;
    }

    @Override
    public void setNodeBorderColorAsWeak(int nodeBorderColorAsWeak) {
        this.nodeBorderColorAsWeak = nodeBorderColorAsWeak;
    }

    @Override
    public int getGroupBorderColor() {
        return groupBorderColor;
    }

    @Override
    public void setGroupBorderColor(int groupBorderColor) {
        this.groupBorderColor = groupBorderColor;
    }

    @Override
    public int getGroupBorderSelectedColor() {
        return groupBorderSelectedColor;
    }

    @Override
    public void setGroupBorderSelectedColor(int groupBorderSelectedColor) {
        this.groupBorderSelectedColor = groupBorderSelectedColor;
    }

    @Override
    public int getHandleColor() {
        return handleColor;
    }

    @Override
    public void setHandleColor(int handleColor) {
        this.handleColor = handleColor;
    }

    @Override
    public int getSelectionStrokeColor() {
        return selectionStrokeColor;
    }

    @Override
    public void setSelectionStrokeColor(int selectionStrokeColor) {
        this.selectionStrokeColor = selectionStrokeColor;
    }

    @Override
    public int getIconForegroundColor() {
        return iconForegroundColor;
    }

    @Override
    public void setIconForegroundColor(int iconForegroundColor) {
        this.iconForegroundColor = iconForegroundColor;
    }

    @Override
    public int getIconForegroundDisabledColor() {
        return iconForegroundDisabledColor;
    }

    @Override
    public void setIconForegroundDisabledColor(int iconForegroundDisabledColor) {
        this.iconForegroundDisabledColor = iconForegroundDisabledColor;
    }

    /**
     * Returns a new six-entry list of zeros on each call, so the caller may change it without
     * affecting later defaults; as a packed ARGB int, zero has alpha 0.
     */
    private static List<Integer> getDefaultColorList() {
        List<Integer> colors = new ArrayList<Integer>();
        for (Integer i : new Integer[]{0, 0, 0, 0, 0, 0}) {
            colors.add(i);
        }
        return colors;
    }

    /**
     * Serializes to {"themeConfig": {name, icon colors, stroke widths, backgroundColor, pen0,
     * pen1, pen2, branch, border}}, where each of the last five is an object with "color" and
     * "colorList". The key names match those read by setJson, so a round trip restores the same
     * values, apart from nulls replaced by defaults.
     */
    public String getJson() throws IOException {
        // Defaults go into locals that shadow the fields, so serializing never writes the defaults
        // back into this object.
        String name = this.name;
        if (name == null) {
            name = "";
        }

        // Uses the getters rather than the fields, so an override of a getter would change what is
        // written.
        List<Integer> pen0ColorList = getPen0ColorList();
        if (pen0ColorList == null) {
            pen0ColorList = getDefaultColorList();
        }

        List<Integer> pen1ColorList = getPen1ColorList();
        if (pen1ColorList == null) {
            pen1ColorList = getDefaultColorList();
        }

        List<Integer> pen2ColorList = getPen2ColorList();
        if (pen2ColorList == null) {
            pen2ColorList = getDefaultColorList();
        }

        List<Integer> branchColorList = getBranchColorList();
        if (branchColorList == null) {
            branchColorList = getDefaultColorList();
        }

        List<Integer> borderColorList = getBorderColorList();
        if (borderColorList == null) {
            borderColorList = getDefaultColorList();
        }

        Float pen0StrokeWidth = getPen0StrokeWidth();
        if (pen0StrokeWidth == null) {
            pen0StrokeWidth = 6f;
        }

        Float pen1StrokeWidth = getPen1StrokeWidth();
        if (pen1StrokeWidth == null) {
            pen1StrokeWidth = 6f;
        }

        Float pen2StrokeWidth = getPen2StrokeWidth();
        if (pen2StrokeWidth == null) {
            pen2StrokeWidth = 30f;
        }

        // The JSON text builds up in a StringWriter; IOException is declared because JsonWriter's
        // methods throw it, even though writing to a string does not fail.
        StringWriter w = new StringWriter();
        JsonWriter b = new JsonWriter(w);
        b.beginObject();
        {
            b.name("themeConfig");
            b.beginObject();
            {
                // Name is never null here, because a null name was replaced earlier with an empty
                // string.
                b.name("name").value(name);

                b.name("nodeBorderColor").value(nodeBorderColor);
                b.name("nodeBorderSelectedColor").value(nodeBorderSelectedColor);
                b.name("nodeBorderColorAsWeak").value(nodeBorderColorAsWeak);

                b.name("groupBorderColor").value(groupBorderColor);
                b.name("groupBorderSelectedColor").value(groupBorderSelectedColor);
                b.name("handleColor").value(handleColor);
                b.name("selectionStrokeColor").value(selectionStrokeColor);

                b.name("iconForegroundColor").value(iconForegroundColor);
                b.name("iconForegroundDisabledColor").value(iconForegroundDisabledColor);

                // Float goes through JsonWriter.value(Number), so a width such as 6f is written as
                // a number.
                b.name("pen0StrokeWidth").value(pen0StrokeWidth);
                b.name("pen1StrokeWidth").value(pen1StrokeWidth);
                b.name("pen2StrokeWidth").value(pen2StrokeWidth);

                b.name("backgroundColor").value(backgroundColor);

                // Each map acts as a small record: "a" is the label used as the JSON key, "b" the
                // main color and "c" the color list, which lets one loop write all five groups the
                // same way.
                HashMap<String, Object> pen0Map = new HashMap<String, Object>();
                pen0Map.put("a", "pen0");
                pen0Map.put("b", pen0Color);
                pen0Map.put("c", pen0ColorList);

                HashMap<String, Object> pen1Map = new HashMap<String, Object>();
                pen1Map.put("a", "pen1");
                pen1Map.put("b", pen1Color);
                pen1Map.put("c", pen1ColorList);

                HashMap<String, Object> pen2Map = new HashMap<String, Object>();
                pen2Map.put("a", "pen2");
                pen2Map.put("b", pen2Color);
                pen2Map.put("c", pen2ColorList);

                HashMap<String, Object> branchMap = new HashMap<String, Object>();
                branchMap.put("a", "branch");
                branchMap.put("b", branchColor);
                branchMap.put("c", branchColorList);

                HashMap<String, Object> borderMap = new HashMap<String, Object>();
                borderMap.put("a", "border");
                borderMap.put("b", borderColor);
                borderMap.put("c", borderColorList);

                // Insertion order sets output order: pen0, pen1, pen2, branch, border.
                List<HashMap<String, Object>> penList
                        = new ArrayList<HashMap<String, Object>>();
                // pen
                penList.add(pen0Map);
                penList.add(pen1Map);
                penList.add(pen2Map);
                // branch
                penList.add(branchMap);
                // border
                penList.add(borderMap);

                for (HashMap<String, Object> item : penList) {
                    // For example, the first item writes "pen0": {"color": pen0Color, "colorList":
                    // [...]}.
                    b.name((String) item.get("a"));
                    b.beginObject();
                    {
                        // The color was autoboxed by put, so the cast back to Integer always
                        // matches.
                        b.name("color").value(((Integer) item.get("b")).intValue());

                        b.name("colorList");
                        b.beginArray();
                        // Unchecked cast; it holds because every "c" entry was filled from a
                        // List<Integer> local above.
                        for (Integer color : (List<Integer>) item.get("c")) {
                            b.value(color);
                        } // for
                        b.endArray();

                    }
                    b.endObject();
                } // for
            }
            b.endObject();
        }
        b.endObject();
        // Closing makes JsonWriter check that the document is complete; an unbalanced begin/end
        // pair would surface here as an IOException.
        b.close();

        return w.toString();
    }

    /**
     * Fills this object from text in the shape getJson writes. Icon colors change only when their
     * key yields a value, while name and stroke widths are always assigned from what JsonReadUtils
     * returns. Each group keeps its old values unless both its color and its color list are
     * present.
     */
    public void setJson(String jsonString) {
        // parse json
        JsonObject json = JsonReadUtils.toJsonObject(jsonString);

        // All later reads are relative to this nested object, matching the wrapper that getJson
        // writes.
        JsonObject jsonThemeConfig = JsonReadUtils.getJsonObject(json, "themeConfig");

        // name
        String name = JsonReadUtils.getString(jsonThemeConfig, "name");
        // Set without a null check, unlike the icon colors below.
        setName(name);

        // icon
        Integer nodeBorderColor = JsonReadUtils.getInt(jsonThemeConfig, "nodeBorderColor");
        // A null result leaves the current color in place, so a partial JSON object only
        // overwrites the keys it contains.
        if (nodeBorderColor != null) {
            setNodeBorderColor(nodeBorderColor.intValue());
        }

        Integer nodeBorderSelectedColor = JsonReadUtils.getInt(jsonThemeConfig, "nodeBorderSelectedColor");
        if (nodeBorderSelectedColor != null) {
            setNodeBorderSelectedColor(nodeBorderSelectedColor.intValue());
        }

        Integer nodeBorderColorAsWeak = JsonReadUtils.getInt(jsonThemeConfig, "nodeBorderColorAsWeak");
        if (nodeBorderColorAsWeak != null) {
            setNodeBorderColorAsWeak(nodeBorderColorAsWeak.intValue());
        }

        Integer groupBorderColor = JsonReadUtils.getInt(jsonThemeConfig, "groupBorderColor");
        if (groupBorderColor != null) {
            setGroupBorderColor(groupBorderColor.intValue());
        }

        Integer groupBorderSelectedColor = JsonReadUtils.getInt(jsonThemeConfig, "groupBorderSelectedColor");
        if (groupBorderSelectedColor != null) {
            setGroupBorderSelectedColor(groupBorderSelectedColor.intValue());
        }

        Integer handleColor = JsonReadUtils.getInt(jsonThemeConfig, "handleColor");
        if (handleColor != null) {
            setHandleColor(handleColor.intValue());
        }

        Integer selectionStrokeColor = JsonReadUtils.getInt(jsonThemeConfig, "selectionStrokeColor");
        if (selectionStrokeColor != null) {
            setSelectionStrokeColor(selectionStrokeColor.intValue());
        }

        Integer iconForegroundColor = JsonReadUtils.getInt(jsonThemeConfig, "iconForegroundColor");
        if (iconForegroundColor != null) {
            setIconForegroundColor(iconForegroundColor.intValue());
        }

        Integer iconForegroundDisabledColor = JsonReadUtils.getInt(jsonThemeConfig, "iconForegroundDisabledColor");
        if (iconForegroundDisabledColor != null) {
            setIconForegroundDisabledColor(iconForegroundDisabledColor.intValue());
        }

        // pen
        Float pen0StrokeWidth = JsonReadUtils.getFloat(jsonThemeConfig, "pen0StrokeWidth");
        // Stored as is, even when null; getJson then falls back to the default width.
        setPen0StrokeWidth(pen0StrokeWidth);

        Float pen1StrokeWidth = JsonReadUtils.getFloat(jsonThemeConfig, "pen1StrokeWidth");
        setPen1StrokeWidth(pen1StrokeWidth);

        Float pen2StrokeWidth = JsonReadUtils.getFloat(jsonThemeConfig, "pen2StrokeWidth");
        setPen2StrokeWidth(pen2StrokeWidth);

        // background
        int backgroundColor = JsonReadUtils.getInt(jsonThemeConfig, "backgroundColor");
        setBackgroundColor(backgroundColor);

        // These labels must equal the "a" labels in getJson and the names tested in the second
        // setUp.
        for (String name2 : new String[]{
                "pen0", "pen1", "pen2",
                "branch", "border",
                }) {
            final JsonObject jsonObj = JsonReadUtils.getJsonObject(jsonThemeConfig, name2);
            setUp(name2, jsonObj);
        } // for

    }

    /**
     * Converts one group's JSON object into a color and a new list, then hands both to the
     * overload that picks the fields by name.
     */
    private void setUp(String name, JsonObject jsonObj) {
        Integer color = JsonReadUtils.getInt(jsonObj, "color");
        JsonArray colorListObj = JsonReadUtils.getJsonArray(jsonObj, "colorList");
        // Both values are required; if either is missing the method returns before touching any
        // field, so the group keeps its previous color and list.
        if (color == null) {
            return;
        }
        if (colorListObj == null) {
            return;
        }

        // Builds a new list, so this object never shares a list with the parsed JSON; each element
        // must be readable by getAsInt.
        final List<Integer> colorList = new ArrayList<Integer>();
        for (JsonElement a : colorListObj) {
            colorList.add(a.getAsInt());
        }

        setUp(name, color.intValue(), colorList);

    } // setUp

    /**
     * Each name matches at most one branch; an unknown name matches none and changes nothing.
     */
    private void setUp(String name, int color, List<Integer> colorList) {
        if (name.equals("pen0")) {
            // Writes the fields directly rather than calling the setters, so an override of a
            // setter is bypassed.
            this.pen0Color = color;
            this.pen0ColorList = colorList;
        }

        if (name.equals("pen1")) {
            this.pen1Color = color;
            this.pen1ColorList = colorList;
        }

        if (name.equals("pen2")) {
            this.pen2Color = color;
            this.pen2ColorList = colorList;
        }

        if (name.equals("branch")) {
            this.branchColor = color;
            this.branchColorList = colorList;
        }

        if (name.equals("border")) {
            this.borderColor = color;
            this.borderColorList = colorList;
        }
    }

}
