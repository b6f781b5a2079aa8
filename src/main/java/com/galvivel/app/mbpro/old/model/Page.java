/*
 * Models one note page and stores it as a row of the SQLite "pages" table. A page holds its text,
 * label color, folder, canvas pan and zoom, timestamps, theme name and per-page pen, branch,
 * border and background settings. The setters for pen colors, color lists, stroke widths and
 * background clear a cached ThemeConfig, which getThemeConfig rebuilds from the theme name plus
 * those fields. Rows are read through the shared column list sqlCmdParts and turned into pages by
 * LoadPageClosure.createPage. save chooses update or insert, and both write through
 * createContentValues, which encodes flags as integers and color lists as JSON text.
 */
package com.galvivel.app.mbpro.old.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.utils.ColorJsonUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class Page extends Data {

    /**
     * Values for folderId; getInstance puts every new page in the primary folder, and createCopy
     * does not change that.
     */
    public static int FOLDER_ID_PRIMARY = 0;
    public static int FOLDER_ID_ARCHIVE = 99;

    private String contents;
    private boolean useLabelColor;
    private int labelColor;

    private int folderId;

    /**
     * Canvas pan offset and zoom; getInstance starts them at 0, 0 and 1.
     */
    private float canvasDx;
    private float canvasDy;
    private float canvasScale;

    private long createTime;
    private long updateTime;

    private String themeName;

    private int pen0Color;
    private int pen1Color;
    private int pen2Color;

    /**
     * These per-page theme values are copied into the cached ThemeConfig by getThemeConfig; each
     * setter for them drops the cache so the next call rebuilds it.
     */
    private List<Integer> _pen0ColorList;
    private List<Integer> _pen1ColorList;
    private List<Integer> _pen2ColorList;

    private float _pen0StrokeWidth;
    private float _pen1StrokeWidth;
    private float _pen2StrokeWidth;

    private List<Integer> _branchColorList;
    private List<Integer> _borderColorList;

    private int _backgroundColor;

    /**
     * Only takes effect together with the inherited isRemoved(); createContentValues turns the
     * pair into the stored value 9.
     */
    private boolean removedForever;

    private boolean pin;

    public boolean isRemovedForever() {
        return removedForever;
    }

    public void setRemovedForever(boolean removedForever) {
        this.removedForever = removedForever;
    }

    public boolean isPin(){
        return pin;
    }

    public void setPin(boolean flag){
        this.pin = flag;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public final String getContents() {
        // Replaces null with the empty string so callers never get null. createContentValues reads
        // the field directly, not this getter, so it sees whatever the field holds.
        if (contents == null) {
            contents = "";
        }
        return contents;// @NotNull
    }

    public boolean isUseLabelColor() {
        return useLabelColor;
    }

    public void setUseLabelColor(boolean useLabelColor) {
        this.useLabelColor = useLabelColor;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public float getCanvasDx() {
        return canvasDx;
    }

    public void setCanvasDx(float canvasDx) {
        this.canvasDx = canvasDx;
    }

    public float getCanvasDy() {
        return canvasDy;
    }

    public void setCanvasDy(float canvasDy) {
        this.canvasDy = canvasDy;
    }

    public float getCanvasScale() {
        return canvasScale;
    }

    public void setCanvasScale(float canvasScale) {
        this.canvasScale = canvasScale;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public int getPen0Color() {
        return pen0Color;
    }

    public final void setPen0Color(int i) {
        pen0Color = i;
        // Dropping the cached config makes the next getThemeConfig pick up the new color.
        _themeConfig = null;
    }

    public int getPen1Color() {
        return pen1Color;
    }

    public final void setPen1Color(int i) {
        pen1Color = i;
        _themeConfig = null;
    }

    public int getPen2Color() {
        return pen2Color;
    }

    public final void setPen2Color(int i) {
        pen2Color = i;
        _themeConfig = null;
    }

    // Resets the pen color to the list's first entry when the current color is not in the list
    private static void initPenColor(Page page, List<Integer> values,
            int penNumber) {

        // values must not be null because size() is called on it. A penNumber outside 0 to 2
        // leaves color null and matches none of the setter branches, so nothing changes.
        Integer color = null;
        if (penNumber == 0) {
            color = page.getPen0Color();
        }
        if (penNumber == 1) {
            color = page.getPen1Color();
        }
        if (penNumber == 2) {
            color = page.getPen2Color();
        }

        // Example: list [red, blue] with pen0Color green has no match, so pen0 becomes red. The
        // list [] sets the pen to black.
        if (values.size() > 0) {
            boolean has = false;
            for (Integer i : values) {
                if (color != null && color.equals(i)) {
                    has = true;
                }
            }
            if (has == false) {
                if (penNumber == 0) {
                    page.setPen0Color(values.get(0).intValue());
                }
                if (penNumber == 1) {
                    page.setPen1Color(values.get(0).intValue());
                }
                if (penNumber == 2) {
                    page.setPen2Color(values.get(0).intValue());
                }
            }
        } else {
            if (penNumber == 0) {
                page.setPen0Color(Color.BLACK);
            }
            if (penNumber == 1) {
                page.setPen1Color(Color.BLACK);
            }
            if (penNumber == 2) {
                page.setPen2Color(Color.BLACK);
            }
        }
    }

    public final List<Integer> getPen0ColorList() {
        return _pen0ColorList;
    }

    public final void setPen0ColorList(List<Integer> aList) {
        _pen0ColorList = aList;
        // The list is stored before initPenColor runs, and initPenColor may then replace the
        // current pen color with the list's first entry.
        initPenColor(this, aList, 0);
        _themeConfig = null;
    }

    public final List<Integer> getPen1ColorList() {
        return _pen1ColorList;
    }

    public final void setPen1ColorList(List<Integer> aList) {
        _pen1ColorList = aList;
        initPenColor(this, aList, 1);
        _themeConfig = null;
    }

    public final List<Integer> getPen2ColorList() {
        return _pen2ColorList;
    }

    public final void setPen2ColorList(List<Integer> aList) {
        _pen2ColorList = aList;
        initPenColor(this, aList, 2);
        _themeConfig = null;
    }

    public final float getPen0StrokeWidth() {
        return _pen0StrokeWidth;
    }

    public final void setPen0StrokeWidth(float v) {
        _pen0StrokeWidth = v;
        _themeConfig = null;
    }

    public final float getPen1StrokeWidth() {
        return _pen1StrokeWidth;
    }

    public final void setPen1StrokeWidth(float v) {
        _pen1StrokeWidth = v;
        _themeConfig = null;
    }

    public final float getPen2StrokeWidth() {
        return _pen2StrokeWidth;
    }

    public final void setPen2StrokeWidth(float v) {
        _pen2StrokeWidth = v;
        _themeConfig = null;
    }

    public final List<Integer> getBranchColorList() {
        return _branchColorList;
    }

    public final void setBranchColorList(List<Integer> aList) {
        _branchColorList = aList;
        _themeConfig = null;
    }

    public final List<Integer> getBorderColorList() {
        return _borderColorList;
    }

    public final void setBorderColorList(List<Integer> aList) {
        _borderColorList = aList;
        _themeConfig = null;
    }

    public final int getBackgroundColor() {
        return _backgroundColor;
    }

    public final void setBackgroundColor(int i) {
        _backgroundColor = i;
        _themeConfig = null;
    }

    @Override
    public int getDataType() {
        // Also written to the dataType column when the page is inserted.
        return 3;
    }

    private void setThemeConfig(ThemeConfig aThemeConfig) {
        _themeConfig = aThemeConfig;
    }

    private ThemeConfig _themeConfig;

    /**
     * Starts from the named theme built by XThemeConfigFactory and then overlays the page's own
     * colors, lists and widths, so per-page edits win over the theme. The same instance is
     * returned until one of the theme setters clears it.
     */
    public final IRoThemeConfig getThemeConfig() {
        if (_themeConfig == null) {
            _themeConfig = ThemeConfig.getInstance(XThemeConfigFactory
                    .createThemeConfig(themeName));
            _themeConfig.setPen0Color(pen0Color);
            _themeConfig.setPen1Color(pen1Color);
            _themeConfig.setPen2Color(pen2Color);

            _themeConfig.setPen0ColorList(getPen0ColorList());
            _themeConfig.setPen1ColorList(getPen1ColorList());
            _themeConfig.setPen2ColorList(getPen2ColorList());

            _themeConfig.setPen0StrokeWidth(getPen0StrokeWidth());
            _themeConfig.setPen1StrokeWidth(getPen1StrokeWidth());
            _themeConfig.setPen2StrokeWidth(getPen2StrokeWidth());

            _themeConfig.setBranchColorList(getBranchColorList());
            _themeConfig.setBorderColorList(getBorderColorList());
            _themeConfig.setBackgroundColor(getBackgroundColor());
        }
        return _themeConfig;
    }

    // Constructor
    Page() {
        super();
    }

    /**
     * Uses the default theme.
     */
    public static Page getInstance() {
        return getInstance(new XDefaultThemeConfig());
    }

    /**
     * New pages start in FOLDER_ID_PRIMARY, with no canvas offset and
     * scale 1, and with createTime equal to updateTime.
     */
    public static Page getInstance(IRoThemeConfig aThemeConfig) {
        Page ret = new Page();
        ret.setUuid(Data.createUuid());
        ret.setContents("");
        ret.setUseLabelColor(false);
        ret.setLabelColor(Color.BLACK);
        ret.setFolderId(FOLDER_ID_PRIMARY);
        ret.setCanvasDx(0);
        ret.setCanvasDy(0);
        ret.setCanvasScale(1);
        long now = Data.getNow();
        ret.setCreateTime(now);
        ret.setUpdateTime(now);

        // The config set here is discarded right away, because the setters called by
        // applyThemeConfig clear _themeConfig. The first getThemeConfig then rebuilds it from the
        // page fields.
        ret.setThemeConfig(ThemeConfig.getInstance(aThemeConfig));
        applyThemeConfig(aThemeConfig, ret);
        return ret;
    }

    /**
     * Pen colors are set before their lists, so initPenColor may override a theme's pen color that
     * is missing from its own list.
     */
    public static void applyThemeConfig(IRoThemeConfig config, Page page) {
        page.setThemeName(config.getName());
        page.setPen0Color(config.getPen0Color());
        page.setPen1Color(config.getPen1Color());
        page.setPen2Color(config.getPen2Color());

        page.setPen0ColorList(config.getPen0ColorList());
        page.setPen1ColorList(config.getPen1ColorList());
        page.setPen2ColorList(config.getPen2ColorList());

        // Only a full ThemeConfig carries stroke widths. Any other config gets the default widths.
        if (config instanceof ThemeConfig) {
            ThemeConfig tc = (ThemeConfig) config;
            page.setPen0StrokeWidth(tc.getPen0StrokeWidth());
            page.setPen1StrokeWidth(tc.getPen1StrokeWidth());
            page.setPen2StrokeWidth(tc.getPen2StrokeWidth());
        } else {
            // With the default of 6, pens 0 and 1 get 6 and pen 2 gets 30.
            float w = createDefaultPenStrokeWidth();
            page.setPen0StrokeWidth(w);
            page.setPen1StrokeWidth(w);
            page.setPen2StrokeWidth(w * 5);
        }

        page.setBranchColorList(config.getBranchColorList());
        page.setBorderColorList(config.getBorderColorList());
        page.setBackgroundColor(config.getBackgroundColor());
    }

    /**
     * The copy gets a fresh uuid and createTime from getInstance. It copies the theme, text, label
     * and canvas, plus the original's updateTime. folderId and pin are not copied, so the copy
     * stays in the primary folder with pin unset.
     */
    public static Page createCopy(Page page) {
        Page ret = getInstance();
        // Overwrites the default theme that getInstance applied with the source page's effective
        // config, including any per-page edits.
        applyThemeConfig(page.getThemeConfig(), ret);

        ret.setContents(page.getContents());
        ret.setUseLabelColor(page.isUseLabelColor());
        ret.setLabelColor(page.getLabelColor());

        ret.setCanvasDx(page.getCanvasDx());
        ret.setCanvasDy(page.getCanvasDy());
        ret.setCanvasScale(page.getCanvasScale());

        ret.setUpdateTime(page.getUpdateTime());
        return ret;
    }

    public final Page createCopy() {
        Page page = this;
        return createCopy(page);
    }

    // Static accessor

    public static long getRowCount(MainData aMainData) {
        return DataHelper.getPagesRowCount(aMainData);
    }

    public static boolean exists(MainData aMainData, Page aPage) {
        return DataHelper.pagesExists(aMainData, aPage);
    }

    public static boolean exists(MainData aMainData, String aUuid) {
        return DataHelper.pagesExists(aMainData, aUuid);
    }

    public static List<String> getUuidList(MainData aMainData) {
        return DataHelper.getPagesUuidList(aMainData);
    }

    /**
     * @param aMainData @NotNull
     */
    public static Page getFirstPage(MainData aMainData) {
        // Picks the most recently updated page whose removed column is 0. It takes only its uuid
        // here and loads the full row with a second query, returning null when no such page
        // exists.
        String firstPageUuid = null;
        Cursor cur = aMainData.getReadableDatabase().rawQuery(
                "select uuid from pages " + "where removed=0 "
                        + "order by updateTime desc", null);
        if (cur.moveToFirst()) {
            firstPageUuid = cur.getString(0);
        }
        cur.close();
        if (firstPageUuid != null) {
            return Page.load(aMainData, firstPageUuid);
        }
        return null;
    }

    /**
     * @param aMainData @NotNull
     */
    public static void loadForDataCopy(MainData aMainData,
            CancelChecker cancelChecker, final PageLoadObserver ob) {
        // Matches removed values 0 and 1, so pages stored as removed forever (9) are skipped.
        String sql = new StringBuffer().append(
                "select " + sqlCmdParts + " from pages ").append(
                "where removed=0 or removed=1").toString();
        final Cursor cur = aMainData.getReadableDatabase().rawQuery(sql, null);
        // When rows exist, the cursor stays open while LoadPageClosure walks it. The wrapping
        // observer closes it once it is told the last page is done. With no rows, the cursor is
        // closed at once and ob is never called.
        if (cur.getCount() > 0) {
            LoadPageClosure closure = new LoadPageClosure();
            closure.call(cur, cancelChecker, new PageLoadObserver() {

                @Override
                public void loaded(Page page, boolean isEndOfAll) {
                    ob.loaded(page, isEndOfAll);
                    if (isEndOfAll) {
                        cur.close();
                    }
                }
            });
        } else {
            cur.close();
        }
    }

    /**
     * @param mainData @NotNull
     */
    public static void load(MainData mainData, PageLoadObserver aPageHandler) {
        // Each uuid is loaded with its own query, and isEndOfAllVolumes is true only for the last
        // one. Example: 3 uuids give the flags false, false, true. An empty list never calls the
        // handler. A page whose row is gone by the time of its query arrives as null.
        List<String> pages = getUuidList(mainData);
        int size = pages.size();
        for (int i = 0; i < size; i++) {
            String el = pages.get(i);
            boolean isEndOfAllVolumes = (i == (size - 1));
            aPageHandler.loaded(load(mainData, el), isEndOfAllVolumes);
        }

    }

    /**
     * @param mainData @NotNull
     * @return @NotNull
     */
    public static List<Page> loadPageList(MainData mainData) {
        // Runs one query per uuid. An entry is null if its row no longer exists when that query
        // runs.
        List<Page> ret = new ArrayList<Page>();
        List<String> pages = getUuidList(mainData);
        int size = pages.size();
        for (int i = 0; i < size; i++) {
            String el = pages.get(i);
            ret.add(load(mainData, el));
        }
        return ret;

    }

    /**
     * Built once when the class loads and shared by load and loadForDataCopy, so
     * LoadPageClosure.createPage sees the same column set from both queries.
     */
    private static String sqlCmdParts = createSqlCmdParts();

    private static String createSqlCmdParts() {
        StringBuffer sb = new StringBuffer();
        String str = sb.append("contents,useLabelColor,labelColor,").append(
                "canvasDx,canvasDy,canvasScale,folderId,").append(
                "createTime,updateTime,").append("themeName,").append(
                "penColor0,penColor1,penColor2,").append("penColorList,")
                .append("penStrokeWidth0,penStrokeWidth1,penStrokeWidth2,")
                .append("branchColorList,").append("borderColorList,").append(
                        "backgroundColor,").append("removed,").append("pin,")
                .append("uuid")
                .toString();
        return str;
    }

    /**
     * @param mainData @NotNull
     * @param uuid @NotNull
     * @return @Nullable
     */
    public static Page load(MainData mainData, String uuid) {

        // The removed column is not filtered, so removed pages load too. The result is null when
        // no row has this uuid.
        String sql = "select " + sqlCmdParts + " from pages where uuid=?";
        final Cursor cur = mainData.getReadableDatabase().rawQuery(sql,
                new String[] { uuid });
        Page ret = null;
        if (cur.moveToFirst()) {
            ret = LoadPageClosure.createPage(cur);
        }
        cur.close();
        return ret;
    }

    /**
     * @param mainData @NotNull
     * @return @NotNull
     */
    public static List<String> getRemovedPageUuidList(MainData mainData) {
        // Collects only rows with removed=1; pages stored as removed forever (9) are not included.
        List<String> ret = new ArrayList<String>();
        final Cursor cur = mainData
                .getReadableDatabase()
                .rawQuery("select uuid from pages where removed=1 ", null);
        boolean isSuccess = cur.moveToFirst();
        while (isSuccess) {
            ret.add(cur.getString(0));
            isSuccess = cur.moveToNext();
        }
        cur.close();
        return ret;
    }

    public final void save(Context context, MainData mainData) {
        // Updates when DataHelper reports the page's row exists, otherwise inserts.
        if (DataHelper.pagesExists(mainData, this, true)) {
            update(context, mainData);
        } else {
            insert(context, mainData);
        }
    }

    private void update(Context context, MainData mainData) {
        update(context, mainData, this);
    }

    private static void update(Context context, MainData mainData, Page page) {
        ContentValues values = createContentValues(page);
        String whereClause = "uuid=?";
        SQLiteDatabase db = mainData.getWritableDatabase();
        // The row is matched by uuid. The number of changed rows is not checked, so an update that
        // matches no row passes silently.
        db.update("pages", values, whereClause, new String[] { page.getUuid() });
    }

    private void insert(Context context, MainData mainData) {
        insert(context, mainData, this);
    }

    private static void insert(Context context, MainData mainData,
            Page aPage) {
        ContentValues values = createContentValues(aPage);
        // uuid and dataType are written only on insert; update leaves them as stored.
        // insertOrThrow raises SQLException when the insert fails, for example on a constraint.
        values.put("uuid", aPage.getUuid());
        values.put("dataType", aPage.getDataType());
        SQLiteDatabase db = mainData.getWritableDatabase();
        db.insertOrThrow("pages", null, values);
    }

    private static ContentValues createContentValues(Page page) {
        ContentValues values = new ContentValues();
        values.put("contents", page.contents);
        // Booleans are stored as 0 or 1.
        if (page.useLabelColor == false) {
            values.put("useLabelColor", 0);
        } else {
            values.put("useLabelColor", 1);
        }
        values.put("labelColor", page.labelColor);
        values.put("canvasDx", page.canvasDx);
        values.put("canvasDy", page.canvasDy);
        values.put("canvasScale", page.canvasScale);

        values.put("folderId", page.folderId);

        values.put("createTime", page.createTime);
        values.put("updateTime", page.updateTime);

        values.put("themeName", page.themeName);
        values.put("penColor0", page.pen0Color);
        values.put("penColor1", page.pen1Color);
        values.put("penColor2", page.pen2Color);

        // If JSON writing throws IOException, the penColorList key is simply left out. An update
        // then keeps the column's previous value, and an insert gets the column default.
        try {
            // All three lists must be non-null, since toJsonString iterates over each of them.
            String colorListStr = toJsonString(page.getPen0ColorList(),
                    page.getPen1ColorList(), page.getPen2ColorList());
            values.put("penColorList", colorListStr);
        } catch (IOException ex) {
        }

        values.put("penStrokeWidth0", page.getPen0StrokeWidth());
        values.put("penStrokeWidth1", page.getPen1StrokeWidth());
        values.put("penStrokeWidth2", page.getPen2StrokeWidth());
        // The same rule applies here: on IOException the column is left out of values.
        try {
            values.put("branchColorList", toJsonString(page
                    .getBranchColorList()));
        } catch (IOException ex) {
        }
        try {
            values.put("borderColorList", toJsonString(page
                    .getBorderColorList()));
        } catch (IOException ex) {
        }
        values.put("backgroundColor", page.getBackgroundColor());

        // 0: active, 1: removed, 9: removed forever
        if (!page.isRemoved()) {
            values.put("removed", 0);
        } else if (page.isRemovedForever()) {
            values.put("removed", 9);
        } else {
            values.put("removed", 1);
        }
        if (!page.pin) {
            values.put("pin", 0);
        } else {
            values.put("pin", 1);
        }

        return values;
    }

    /**
     * Writes one JSON object with three arrays. For example, [1,2], [] and [3] give
     * {"pen0ColorList":[1,2],"pen1ColorList":[],"pen2ColorList":[3]}.
     */
    private static String toJsonString(List<Integer> pen0ColorList,
            List<Integer> pen1ColorList, List<Integer> pen2ColorList)
            throws IOException {
        StringWriter strOut = new StringWriter();
        JsonWriter writer = new JsonWriter(strOut);
        writer.beginObject();
        writer.name("pen0ColorList");
        writer.beginArray();
        for (Integer aColor : pen0ColorList) {
            writer.value(aColor);
        }
        writer.endArray();

        writer.name("pen1ColorList");
        writer.beginArray();
        for (Integer aColor : pen1ColorList) {
            writer.value(aColor);
        }
        writer.endArray();

        writer.name("pen2ColorList");
        writer.beginArray();
        for (Integer aColor : pen2ColorList) {
            writer.value(aColor);
        }
        writer.endArray();

        writer.endObject();
        // Closing the writer completes the document before the buffer is read.
        writer.close();

        return strOut.toString();
    }

    /**
     * A single list's format is decided by ColorJsonUtils, unlike the three-list object above.
     */
    private static String toJsonString(List<Integer> colorList)
            throws IOException {
        return ColorJsonUtils.toJsonString(colorList);
    }

    /**
     * Used only when applyThemeConfig gets a config that is not a ThemeConfig. Pen 2 gets five
     * times this width.
     */
    private static float createDefaultPenStrokeWidth() {
        return 6;
    }
}
