/*
 * Holds a page's settings: uuid, theme name with the pen colors and color lists derived from it,
 * background and label colors, canvas scale and update time. Construction stamps updateTime with
 * the current time in milliseconds and applies the default theme, so a new page already has pen
 * colors. setThemeName is where the theme and the pens are kept in step. getContents always
 * returns an empty string.
 */
package com.galvivel.app.mbpro.classic.model;

import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;

import java.util.Calendar;
import java.util.List;

public class Page implements IPage {
    private String uuid;
    private String _themeName;
    private int backgroundColor, pen0Color, pen1Color, pen2Color, labelColor;
    private List<Integer> pen0ColorList, pen1ColorList, pen2ColorList;
    private boolean useLabelColor;
    private float canvasScale;
    private long updateTime;

    /**
     * canvasScale and backgroundColor are not set here and stay 0, and useLabelColor stays false,
     * until a setter runs.
     */
    public Page() {
        this.updateTime = Calendar.getInstance().getTimeInMillis();
        this.setThemeName(XDefaultThemeConfig.NAME);
        this.labelColor = 0xFFFFFFFF;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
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
    public float getCanvasScale() {
        return canvasScale;
    }

    @Override
    public void setCanvasScale(float canvasScale) {
        this.canvasScale = canvasScale;
    }

    @Override
    public boolean isUseLabelColor() {
        return useLabelColor;
    }

    public void setUseLabelColor(boolean useLabelColor) {
        this.useLabelColor = useLabelColor;
    }

    @Override
    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    @Override
    public String getThemeName() {
        return _themeName;
    }

    /**
     * The stored name comes from the config the factory returns, not from the argument, so
     * getThemeName can differ from what was passed. All three pen colors and color lists are
     * overwritten, which discards any values set earlier through setPen0Color and its siblings.
     * Call those setters after choosing the theme to keep their values.
     */
    @Override
    public void setThemeName(final String themeName) {
        IRoThemeConfig themeConfig = XThemeConfigFactory
                .createThemeConfig(themeName);
        this._themeName = themeConfig.getName();
        this.pen0Color = themeConfig.getPen0Color();
        this.pen1Color = themeConfig.getPen1Color();
        this.pen2Color = themeConfig.getPen2Color();
        this.pen0ColorList = themeConfig.getPen0ColorList();
        this.pen1ColorList = themeConfig.getPen1ColorList();
        this.pen2ColorList = themeConfig.getPen2ColorList();
    }

    @Override
    public int getPen0Color() {
        return pen0Color;
    }

    /**
     * Overrides the theme's pen color for this page until the next setThemeName call.
     */
    public void setPen0Color(int pen0Color) {
        this.pen0Color = pen0Color;
    }

    @Override
    public int getPen1Color() {
        return pen1Color;
    }

    public void setPen1Color(int pen1Color) {
        this.pen1Color = pen1Color;
    }

    @Override
    public int getPen2Color() {
        return pen2Color;
    }

    public void setPen2Color(int pen2Color) {
        this.pen2Color = pen2Color;
    }

    @Override
    public List<Integer> getPen0ColorList() {
        return pen0ColorList;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through
     * getPen0ColorList.
     */
    public void setPen0ColorList(List<Integer> pen0ColorList) {
        this.pen0ColorList = pen0ColorList;
    }

    @Override
    public List<Integer> getPen1ColorList() {
        return pen1ColorList;
    }

    public void setPen1ColorList(List<Integer> pen1ColorList) {
        this.pen1ColorList = pen1ColorList;
    }

    @Override
    public List<Integer> getPen2ColorList() {
        return pen2ColorList;
    }

    public void setPen2ColorList(List<Integer> pen2ColorList) {
        this.pen2ColorList = pen2ColorList;
    }

    @Override
    public String getContents() {
        return "";
    }
}
