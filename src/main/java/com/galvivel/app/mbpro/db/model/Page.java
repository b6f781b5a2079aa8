/*
 * A mind-map page record that holds its own metadata (label colour, folder, canvas offset and
 * zoom, times, pin, status) and per-page theme settings, and keeps a cached ThemeConfig built from
 * those settings. The pen, colour-list, stroke-width, branch, border and background setters clear
 * that cache, so getThemeConfig rebuilds it on next use. Static helpers read and write pages in
 * two stores: the main store reached through XMainData, where a page row has dataType 3 and holds
 * the page serialized by PageJson, and the PagesProvider content URI, which holds plain columns.
 * save writes to both, and the removal helpers cascade to the page's nodes through Node.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.db.provider.pages.PagesProvider;
import com.galvivel.app.mbpro.io.data.PageJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Page
    extends Data implements IXPage {
    /**
     * Status code persisted in both stores; makeRemovedForever treats 0 as its cloud-free case and
     * rewrites any other value to 999 or 1000.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public final boolean isRemoved() {
        // The inherited flag or status 999 or 1000, the two values makeRemovedForever assigns,
        // marks a page as removed; both content-value builders write this combined result into the
        // removed column.
        return super.isRemoved()
                || (this.status == 999 || this.status == 1000);
    }

    public boolean isPin() {
        return pin;
    }

    public void setPin(boolean pin) {
        this.pin = pin;
    }

    private String updateTimeJson;

    public void setUpdateTimeJson(String updateTimeJson) {
        this.updateTimeJson = updateTimeJson;
    }

    public final String getUpdateTimeJson() {
        // Built lazily from PageJson on first read; if that throws, the field stays null and the
        // next call tries again.
        if (updateTimeJson == null) {
            try {
                updateTimeJson = PageJson.createDefaultUpdateTimeJson(this);
            } catch (Exception ignore) {
            }
        }
        return updateTimeJson;
    }

    private String contents;

    /**
     * マインドマップのページ名が設定されている
     */
    public void setContents(String contents) {
        this.contents = contents;
    };

    /**
     * マインドマップのページ名が返される
     */
    @Override
    public final String getContents() {
        // Null is replaced and stored as an empty string, so createContentValuesForXPages and
        // other callers never receive null.
        if (contents == null) {
            contents = "";
        }
        return contents;
    };

    private boolean useLabelColor;
    private int labelColor;
    private int folderId;

    /**
     * New pages from getInstance start in FOLDER_ID_PRIMARY, and getPageUuidListInTrashFolder
     * selects rows whose folderId equals FOLDER_ID_TRASH.
     */
    public static int FOLDER_ID_PRIMARY = 0;
    public static int FOLDER_ID_ARCHIVE = 99;
    public static int FOLDER_ID_TRASH = 100;

    /**
     * Canvas pan offset and zoom; getInstance starts them at 0, 0 and 1, and createCopy carries
     * them over.
     */
    private float canvasDx;
    private float canvasDy;
    private float canvasScale;

    private long createTime;
    private long updateTime;

    private boolean pin;

    @Override
    public boolean isUseLabelColor() {
        return this.useLabelColor;
    }

    public void setUseLabelColor(boolean useLabelColor) {
        this.useLabelColor = useLabelColor;
    }

    @Override
    public int getLabelColor() {
        return this.labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public int getFolderId() {
        return this.folderId;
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

    @Override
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

    private String themeName;

    /**
     * テーマの名前が返される
     */
    @Override
    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    private int pen0Color;
    private int pen1Color;
    private int pen2Color;

    @Override
    public int getPen0Color() {
        return pen0Color;
    }

    public final void setPen0Color(int pen0Color) {
        this.pen0Color = pen0Color;
        // Dropping the cached theme makes the next getThemeConfig rebuild it from the current
        // fields, so the cache never outlives a change to a pen setting.
        this._themeConfig = null;
    }

    @Override
    public int getPen1Color() {
        return pen1Color;
    }

    public final void setPen1Color(int pen1Color) {
        this.pen1Color = pen1Color;
        this._themeConfig = null;
    }

    @Override
    public int getPen2Color() {
        return pen2Color;
    }

    public final void setPen2Color(int pen2Color) {
        this.pen2Color = pen2Color;
        this._themeConfig = null;
    }

    private List<Integer> pen0ColorList;
    private List<Integer> pen1ColorList;
    private List<Integer> pen2ColorList;

    /**
     * 現在のペンの色がリストに無ければリストの先頭の色、リストが空なら黒にする.
     */
    private static void initPenColor(Page page, List<Integer> l, int pen) {
        Integer penColor = null;
        if (pen == 0)
            penColor = page.getPen0Color();
        if (pen == 1)
            penColor = page.getPen1Color();
        if (pen == 2)
            penColor = page.getPen2Color();

        if (l.size() > 0) {
            boolean found = false;
            for (Integer i : l) {
                // Compares the unboxed ints, so two distinct Integer objects holding the same
                // colour still count as a match.
                if (i.intValue() == penColor.intValue()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                if (pen == 0)
                    page.setPen0Color(l.get(0));
                if (pen == 1)
                    page.setPen1Color(l.get(0));
                if (pen == 2)
                    page.setPen2Color(l.get(0));
            }
        } else {
            if (pen == 0)
                page.setPen0Color(Color.BLACK);
            if (pen == 1)
                page.setPen1Color(Color.BLACK);
            if (pen == 2)
                page.setPen2Color(Color.BLACK);
        }
    }

    @Override
    public List<Integer> getPen0ColorList() {
        return pen0ColorList;
    }

    public final void setPen0ColorList(List<Integer> pen0ColorList) {
        this.pen0ColorList = pen0ColorList;
        // Runs after the list is stored, so the current pen colour is checked against the new list
        // and may be replaced by its first entry.
        initPenColor(this, this.pen0ColorList, 0);
        this._themeConfig = null;
    }

    @Override
    public List<Integer> getPen1ColorList() {
        return pen1ColorList;
    }

    public final void setPen1ColorList(List<Integer> pen1ColorList) {
        this.pen1ColorList = pen1ColorList;
        initPenColor(this, this.pen1ColorList, 1);
        this._themeConfig = null;
    }

    @Override
    public List<Integer> getPen2ColorList() {
        return pen2ColorList;
    }

    public final void setPen2ColorList(List<Integer> pen2ColorList) {
        this.pen2ColorList = pen2ColorList;
        initPenColor(this, this.pen2ColorList, 2);
        this._themeConfig = null;
    }

    private float pen0StrokeWidth;
    private float pen1StrokeWidth;
    private float pen2StrokeWidth;

    /** 親と子を繋ぐペンの線の太さが返される */
    public float getPen0StrokeWidth() {
        return pen0StrokeWidth;
    }

    public final void setPen0StrokeWidth(float pen0StrokeWidth) {
        this.pen0StrokeWidth = pen0StrokeWidth;
        this._themeConfig = null;
    }

    /** ノードの縁取りペンの線の太さが返される */
    public float getPen1StrokeWidth() {
        return pen1StrokeWidth;
    }

    public final void setPen1StrokeWidth(float pen1StrokeWidth) {
        this.pen1StrokeWidth = pen1StrokeWidth;
        this._themeConfig = null;
    }

    /** ラベルの縁取りペンの線の太さが返される */
    public float getPen2StrokeWidth() {
        return pen2StrokeWidth;
    }

    public final void setPen2StrokeWidth(float pen2StrokeWidth) {
        this.pen2StrokeWidth = pen2StrokeWidth;
        this._themeConfig = null;
    }

    private List<Integer> branchColorList;

    public List<Integer> getBranchColorList() {
        return branchColorList;
    }

    public final void setBranchColorList(List<Integer> branchColorList) {
        this.branchColorList = branchColorList;
        this._themeConfig = null;
    }

    private List<Integer> borderColorList;

    public List<Integer> getBorderColorList() {
        return borderColorList;
    }

    public final void setBorderColorList(List<Integer> borderColorList) {
        this.borderColorList = borderColorList;
        this._themeConfig = null;
    }

    private int backgroundColor;

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this._themeConfig = null;
    }

    /**
     * Cached theme derived from this page's fields; null means stale or not yet built.
     */
    private ThemeConfig _themeConfig;

    private void setThemeConfig(ThemeConfig _themeConfig) {
        this._themeConfig = _themeConfig;
    }

    /**
     * テーマ取得.
     */
    public final IRoThemeConfig getThemeConfig() {
        // The named theme from XThemeConfigFactory supplies the base, then every per-page pen,
        // list, width, branch, border and background value is copied over it, so the page's own
        // settings win over the theme defaults.
        if (_themeConfig == null) {
            final IRoThemeConfig config = XThemeConfigFactory
                    .createThemeConfig(themeName);
            this._themeConfig = ThemeConfig.getInstance(config);

            _themeConfig.setPen0Color(this.pen0Color);
            _themeConfig.setPen1Color(this.pen1Color);
            _themeConfig.setPen2Color(this.pen2Color);

            _themeConfig.setPen0ColorList(this.pen0ColorList);
            _themeConfig.setPen1ColorList(this.pen1ColorList);
            _themeConfig.setPen2ColorList(this.pen2ColorList);

            _themeConfig.setPen0StrokeWidth(this.pen0StrokeWidth);
            _themeConfig.setPen1StrokeWidth(this.pen1StrokeWidth);
            _themeConfig.setPen2StrokeWidth(this.pen2StrokeWidth);

            _themeConfig.setBranchColorList(this.branchColorList);
            _themeConfig.setBorderColorList(this.borderColorList);

            _themeConfig.setBackgroundColor(this.backgroundColor);
        }
        return _themeConfig;
    }

    /**
     * テーマを適用.
     */
    public static void applyThemeConfig(IRoThemeConfig config, Page page) {
        applyThemeConfig(config, page, false);
    }
    
    /**
     * Colours are applied before colour lists, so initPenColor checks the config's chosen pen
     * colour against the config's own list. Each setter also clears the cached theme.
     */
    public static void applyThemeConfig(IRoThemeConfig config, Page page,
            boolean isKeepStrokeWidth) {
        page.setThemeName(config.getName());
        
        page.setPen0Color(config.getPen0Color());
        page.setPen1Color(config.getPen1Color());
        page.setPen2Color(config.getPen2Color());

        page.setPen0ColorList(config.getPen0ColorList());
        page.setPen1ColorList(config.getPen1ColorList());
        page.setPen2ColorList(config.getPen2ColorList());

        if (!isKeepStrokeWidth) {
            // Only a ThemeConfig supplies stroke widths. Any other config gets defaults: with the
            // default of 6, pens 0 and 1 get 6 and pen 2 gets 30.
            if (config instanceof ThemeConfig) {

                final ThemeConfig themeConfig = (ThemeConfig) config;
                page.setPen0StrokeWidth(themeConfig.getPen0StrokeWidth());
                page.setPen1StrokeWidth(themeConfig.getPen1StrokeWidth());
                page.setPen2StrokeWidth(themeConfig.getPen2StrokeWidth());

            } else {
                float pen0StrokeWidth = createDefaultPenStrokeWidth();
                page.setPen0StrokeWidth(pen0StrokeWidth);
                page.setPen1StrokeWidth(pen0StrokeWidth);
                page.setPen2StrokeWidth(pen0StrokeWidth * 5.0f);
            }
        }

        page.setBranchColorList(config.getBranchColorList());
        page.setBorderColorList(config.getBorderColorList());

        page.setBackgroundColor(config.getBackgroundColor());
    }

    /**
     * defaultのテーマが設定されたPageを取得.
     */
    public static Page getInstance(IRoThemeConfig config) {
        final Page page = new Page();

        final String uuid = createUuid();
        page.setUuid(uuid);

        page.setContents("");
        page.setUseLabelColor(false);
        page.setLabelColor(Color.BLACK);
        page.setFolderId(FOLDER_ID_PRIMARY);

        page.setCanvasDx(0f);
        page.setCanvasDy(0f);
        page.setCanvasScale(1f);

        final long nowTime = DataUtils.getNow();
        page.setCreateTime(nowTime);
        page.setUpdateTime(nowTime);

        page.setThemeConfig(ThemeConfig.getInstance(config));
        applyThemeConfig(config, page);

        return page;
    }

    /**
     * The copy gets a new uuid and its theme from the source's getThemeConfig, which already
     * includes the source's per-page overrides. Contents, label, canvas and updateTime are copied.
     * Folder, pin and status keep the values getInstance and the field defaults give, and
     * createTime is the time of copying.
     */
    public static Page createCopy(Page srcPage) {
        final IRoThemeConfig themeConfig = srcPage.getThemeConfig();
        final Page copyPage = getInstance(themeConfig);

        copyPage.setContents(srcPage.getContents());
        copyPage.setUseLabelColor(srcPage.isUseLabelColor());
        copyPage.setLabelColor(srcPage.getLabelColor());
        copyPage.setCanvasDx(srcPage.getCanvasDx());
        copyPage.setCanvasDy(srcPage.getCanvasDy());
        copyPage.setCanvasScale(srcPage.getCanvasScale());
        copyPage.setUpdateTime(srcPage.getUpdateTime());

        return copyPage;
    }

    public final Page createCopy() {
        return createCopy(this);
    }

    /**
     * 更新する.
     */
    public final void updateUpdateTime(PageItemKey itemKey) {
        // Bumps the inherited update time first, then records a per-item update-time JSON; a
        // JSONException leaves the previous JSON in place.
        super.updateUpdateTime();
        try {
            final String updateTimeJson = PageJson.createUpdateTimeJson(this,
                    itemKey);
            setUpdateTimeJson(updateTimeJson);
        } catch (JSONException ignore) {
        }
    }

    /**
     * An empty list only bumps the update time; otherwise the stored JSON is the result from the
     * last key whose JSON could be built.
     */
    public final void updateUpdateTime(List<PageItemKey> itemKeyList) {
        super.updateUpdateTime();
        for (PageItemKey itemKey : itemKeyList) {
            try {
                final String updateTimeJson = PageJson.createUpdateTimeJson(
                        this, itemKey);
                setUpdateTimeJson(updateTimeJson);
            } catch (JSONException ignore) {
            }
        }
    }

    public static float createDefaultPenStrokeWidth() {
        return 6f;
    }

    /**
     * データ数を返す.
     */
    public static int getRowCount(XMainData xmainData) {
        return DataHelper.getPagesRowCount(xmainData);
    }

    public static boolean exists(XMainData xmainData, Page page) {
        return DataHelper.pagesExists(xmainData, page);
    }

    public static boolean exists(XMainData xmainData, String pageUuid) {
        return DataHelper.pagesExists(xmainData, pageUuid);
    }

    public static List<String> getUuidList(XMainData xMainData) {
        return DataHelper.getPagesUuidList(xMainData);
    }

    /**
     * The dataType 3 and removed=0 filter with updateTime DESC makes the first row the most
     * recently updated page not marked removed. The method returns null when there is no such row,
     * when its JSON fails to parse, or on RemoteException.
     */
    public static Page getFirstPage(XMainData xMainData) {
        String[] projection = DataUtils.JSON_ARRAY;

        StringBuffer selectionSb = new StringBuffer();
        selectionSb.append("dataType").append("=").append(3);
        selectionSb.append(" and ");
        selectionSb.append("removed").append("=0");
        final String selection = selectionSb.toString();

        final String sortOrder = "updateTime DESC";

        Page page = null;

        Cursor cursor;
        try {
            ContentProviderClient cp = DataUtils.getContentProviderClient(xMainData);
            cursor = cp.query(xMainData.getUri(), projection, selection, null,
                    sortOrder);
            if (cursor.moveToFirst()) {
                final String pageJson = cursor.getString(0);
                try {
                    page = PageJson.loadFromJson(pageJson);
                } catch (Exception ignore) {
                    page = null;
                }
            }
            cursor.close();
        } catch (RemoteException ignore) {
        }
        return page;
    }

    public static List<Page> loadPageList(XMainData xmainData) {
        return loadPageList(xmainData, false);
    }

    /**
     * With removedIncluded true the removed filter is dropped and every page row is read. A row
     * whose JSON fails to parse is skipped, and a RemoteException from the query yields an empty
     * list.
     */
    public static List<Page> loadPageList(XMainData xmainData,
            boolean removedIncluded) {
        final List<Page> pageList = new ArrayList<Page>();

        String[] projection = DataUtils.JSON_ARRAY;

        StringBuffer selectionSb = new StringBuffer();
        selectionSb.append("dataType").append("=").append(3);
        if (!removedIncluded) {
            selectionSb.append(" and ");
            selectionSb.append("removed").append("=0");
        }
        final String selection = selectionSb.toString();

        final String sortOrder = null;

        Cursor cursor;
        try {
            final ContentProviderClient cp = DataUtils
                    .getContentProviderClient(xmainData);
            cursor = cp.query(xmainData.getUri(), projection, selection, null,
                    sortOrder);
            if (cursor.moveToFirst()) {
                do {
                    final String pageJson = cursor.getString(0);
                    try {
                        final Page page = PageJson.loadFromJson(pageJson);
                        pageList.add(page);
                    } catch (Exception ignore) {
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (RemoteException ignore) {
        }
        return pageList;
    }

    /**
     * データを読み込む.
     */
    public static Page load(XMainData xmainData, String uuid) {
        // Matches by bound uuid only, without a dataType or removed filter; returns null when no
        // row matches, the JSON fails to parse, or the query throws RemoteException.
        String[] projection = DataUtils.JSON_ARRAY;
        Page page = null;
        StringBuffer selectionSb = new StringBuffer();
        selectionSb.append("uuid").append("=?");
        final String selection = selectionSb.toString();
        final String[] selectionArgs = DataUtils.createStringArray(uuid);
        final String sortOrder = null;

        Cursor cursor;
        try {
            final ContentProviderClient cp = DataUtils
                    .getContentProviderClient(xmainData);
            cursor = cp.query(xmainData.getUri(), projection, selection,
                    selectionArgs, sortOrder);
            if (cursor.moveToFirst()) {
                final String pageJson = cursor.getString(0);
                try {
                    page = PageJson.loadFromJson(pageJson);
                } catch (Exception ignore) {
                }
            }
            cursor.close();
        } catch (RemoteException ignore) {
        }
        return page;
    }

    public static void makeRemovedTrue(XMainData xMainData,
            List<String> pageUuidList) {
        // Passing false as isFalse is what sets removed to true in makeRemovedFalseOrTrue.
        makeRemovedFalseOrTrue(xMainData, pageUuidList, false);
    }

    public static void makeRemovedFalse(XMainData xMainData,
            List<String> pageUuidList) {
        makeRemovedFalseOrTrue(xMainData, pageUuidList, true);
    }

    /**
     * Set true or false at Removed for page and node.
     */
    private static void makeRemovedFalseOrTrue(XMainData xMainData,
            List<String> pageUuidList, boolean isFalse) {

        // Each uuid must load, since the loaded page is dereferenced without a null check. For
        // each page, the removed flag and a shared timestamp are saved to both stores. The change
        // is then pushed to every node uuid returned by Node.getUuidList, one node at a time.
        if (pageUuidList.size() == 0) {
            return;
        }

        // Taken once, so every page in the batch is saved with the same updateTime.
        final long updateTime = DataUtils.getNow();

        for (String uuid : pageUuidList) {
            final Page page = load(xMainData, uuid);

            page.setUpdateTime(updateTime);
            if (isFalse) {
                page.setRemoved(false);
            } else {
                page.setRemoved(true);
            }
            page.save(xMainData);

            List<String> nodeUuidList = Node.getUuidList(xMainData, page, true);

            for (String nodeUuid : nodeUuidList) {
                if (isFalse) {
                    Node.makeRemovedFalse(xMainData,
                            DataUtils.createStringArray(nodeUuid));
                } else {
                    Node.makeRemovedTrue(xMainData,
                            DataUtils.createStringArray(nodeUuid));
                }
            }

        }
    }

    public static List<String> getPageUuidListInTrashFolder(XMainData xMainData) {
        final List<String> pageUuidList = new ArrayList<String>();

        final ContentResolver cr = xMainData.getContext()
                .getContentResolver();
        // Reads uuids from the PagesProvider store rather than the main store, filtering on the
        // trash folder id.
        Uri uri = PagesProvider.CONTENT_URI;
        String[] projection = DataUtils.XPAGES_CONSTANTS_UUID_ARRAY;

        String selection = "folderId" + "="
                + FOLDER_ID_TRASH;
        String[] selectionArgs = null;
        String sortOrder = null;

        Cursor cursor = cr.query(uri, projection, selection, selectionArgs,
                sortOrder);
        if (cursor.moveToFirst()) {
            do {
                String pageUuid = cursor.getString(0);
                pageUuidList.add(pageUuid);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pageUuidList;
    }

    /**
     * Delete removed Page/Node for Forever.
     */
    public static void makeRemovedForever(XMainData xMainData) {
        // Trash pages with status 0 are collected for full deletion below. Any other status is
        // bumped in time, changed from 99 to 1000 or from anything else to 999, and saved, which
        // makes isRemoved true. The page's nodes are then purged with the cloud-dependent type,
        // and its main-store row is kept. For example, a status of 5 becomes 999.
        final List<String> pageUuidList = getPageUuidListInTrashFolder(xMainData);
        if (pageUuidList.size() < 1) {
            return;
        }
        List<String> pageUuidAtCloudFreeList = new ArrayList<String>();
        for (String pageUuid : pageUuidList) {
            final Page page = Page.load(xMainData, pageUuid);

            RemovedForeverType removedForeverType = RemovedForeverType.CLOUD_FREE_TYPE;
            if (page.status == 0) {
                removedForeverType = RemovedForeverType.CLOUD_FREE_TYPE;
            } else {
                removedForeverType = RemovedForeverType.CLOUD_DEPEND_TYPE;
            }

            if (removedForeverType == RemovedForeverType.CLOUD_FREE_TYPE) {
                pageUuidAtCloudFreeList.add(pageUuid);
            } else if (removedForeverType == RemovedForeverType.CLOUD_DEPEND_TYPE) {

                page.updateUpdateTime();
                if (page.getStatus() == 99) {
                    page.setStatus(1000);
                } else {
                    page.setStatus(999);
                }
                page.save(xMainData);

                Node.makeRemovedForever(xMainData, pageUuid,
                        RemovedForeverType.CLOUD_DEPEND_TYPE);
            }
        }
        Context context = xMainData.getContext();
        final ContentResolver cr = context.getContentResolver();
        // Every trash page loses its PagesProvider row whatever its type; only the cloud-free
        // pages also lose their main-store row in the next loop.
        for (String pageUuid : pageUuidList) {
            final String[] selectionArgs1 = DataUtils.createStringArray(pageUuid);
            cr.delete(PagesProvider.CONTENT_URI, "uuid"
                    + "=?", selectionArgs1);
        }

        // Nodes are purged before the page row is deleted from the main store; a RemoteException
        // skips only that page's deletion.
        for (String pageUuid : pageUuidAtCloudFreeList) {
            Node.makeRemovedForever(xMainData, pageUuid,
                    RemovedForeverType.CLOUD_FREE_TYPE);

            final String[] selectionArgs = DataUtils
                    .createStringArray(pageUuid);
            try {
                ContentProviderClient cp = DataUtils.getContentProviderClient(xMainData);
                cp.delete(xMainData.getUri(), "uuid" + "=? ",
                        selectionArgs);
            } catch (RemoteException ignore) {
            }
        }
    }

    /**
     * 保存する.
     */
    public final void save(XMainData xMainData) {
        // The main store is written first, then the PagesProvider store. Each side independently
        // chooses update or insert based on its own existence check, so a page missing from only
        // one store is inserted there and updated in the other.
        if (DataHelper.pagesExists(xMainData, this, true)) {
            update(xMainData);
        } else {
            insert(xMainData);
        }

        Context context = xMainData.getContext();
        if (pageExists(context, this)) {
            update(context, this);
        } else {
            insert(context, this);
        }
    }

    private static boolean pageExists(Context context, Page page) {
        String[] projection = DataUtils.XPAGES_CONSTANTS_UUID_ARRAY;

        String selection = "uuid" + "=?";
        String[] selectionArgs = DataUtils.createStringArray(page.getUuid());

        Cursor cursor = context.getContentResolver().query(
                PagesProvider.CONTENT_URI, projection, selection,
                selectionArgs, null);

        // A page exists in PagesProvider when at least one row matches its uuid.
        boolean exits = cursor.getCount() > 0;
        cursor.close();
        return exits;
    }

    private void update(XMainData xmainData) {
        update(xmainData, this);
    }

    /**
     * Rewrites only status, json, updateTime and removed; uuid and dataType are set only when the
     * row is inserted.
     */
    private static void update(XMainData xmainData, final Page page) {
        final ContentValues values = createContentValues(page);

        final String selection = "uuid" + "=? ";
        final String[] selectionArgs = DataUtils.createStringArray(
                page.getUuid());

        try {
            ContentProviderClient cp = DataUtils.getContentProviderClient(xmainData);
            cp.update(xmainData.getUri(), values, selection, selectionArgs);
        } catch (RemoteException ignore) {
        }
    }

    private static void update(Context context, final Page page) {
        final Uri uri = PagesProvider.CONTENT_URI;
        final ContentValues values = createContentValuesForXPages(page);

        final String selection = "uuid" + "=?";
        final String[] selectionArgs = DataUtils.createStringArray(page.getUuid());
        context.getContentResolver().update(uri, values, selection,
                selectionArgs);
    }

    private void insert(XMainData xmainData) {
        insert(xmainData, this);
    }

    private static void insert(XMainData xmainData, final Page page) {
        // The update columns are reused, and the row is tagged with uuid and dataType 3 so the
        // page queries in this class can find it.
        final ContentValues values = createContentValues(page);

        values.put("uuid", page.getUuid());
        values.put("dataType", page.getDataType());

        // node columns that a page row does not use
        values.put("xxxUuid", "");
        values.put("nodeType", 0);
        values.put("parentNodeUuid", "");
        values.put("parentGroupUuid", "");
        values.put("inGroup", 0);

        try {
            ContentProviderClient cp = DataUtils.getContentProviderClient(xmainData);
            cp.insert(xmainData.getUri(), values);
        } catch (RemoteException ignore) {
        }
    }

    private static void insert(Context context, final Page page) {
        final ContentValues values = createContentValuesForXPages(page);

        values.put("uuid", page.getUuid());
        // Overwrites the createTime put by createContentValuesForXPages, so a newly inserted
        // PagesProvider row records the insert time rather than page.createTime.
        values.put("createTime",
                DataUtils.getNow());

        context.getContentResolver().insert(PagesProvider.CONTENT_URI,
                values);
    }

    /**
     * contentValuesを作成.
     */
    private static ContentValues createContentValues(Page page) {
        // When PageJson.toJson throws, the json key is simply absent from the values while the
        // other columns are still written.
        ContentValues contentValues = new ContentValues();

        contentValues.put("status", page.status);
        try {
            contentValues.put("json", PageJson.toJson(page));
        } catch (Exception ignore) {
        }
        contentValues.put("updateTime", page.updateTime);
        if (page.isRemoved()) {
            contentValues.put("removed", 1);
        } else {
            contentValues.put("removed", 0);
        }

        return contentValues;
    }

    private static ContentValues createContentValuesForXPages(
            Page page) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("status", page.status);
        contentValues
                .put("contents", page.getContents());
        contentValues
                .put("folderId", page.folderId);
        contentValues.put("updateTime",
                page.updateTime);
        contentValues.put("createTime",
                page.createTime);

        // Booleans are stored as 1 or 0, and removed uses isRemoved, so status 999 or 1000 also
        // writes 1.
        if (!page.isPin()) {
            contentValues.put("pin", 0);
        } else {
            contentValues.put("pin", 1);
        }

        if (!page.isUseLabelColor()) {
            contentValues.put("useLabelColor",
                    0);
        } else {
            contentValues.put("useLabelColor",
                    1);
        }
        contentValues.put("labelColor",
                page.labelColor);
        if (page.isRemoved()) {
            contentValues.put("removed",
                    1);
        } else {
            contentValues.put("removed",
                    0);
        }

        return contentValues;
    }

    @Override
    public int getDataType() {
        // Matches the dataType=3 filter used by getFirstPage and loadPageList and the value insert
        // writes.
        return 3;
    }
}
