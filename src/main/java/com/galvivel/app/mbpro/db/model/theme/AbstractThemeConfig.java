/*
 * Holds the colors of a read-only theme: three pen color lists, branch and border color lists, and
 * single node, group, handle, selection and background colors. The class is abstract and its
 * constructors are not public, so concrete subclasses supply every value once through the
 * package-private constructor. That constructor forwards to the private one, handing the same pen
 * list to all three pen slots, and the private constructor also derives the two icon foreground
 * colors. Getters then read these fields directly, pick fixed indexes from the lists with a black
 * fallback for pens, or compute the weak node border color on first request and cache it.
 */
package com.galvivel.app.mbpro.db.model.theme;

import android.graphics.Color;

import java.util.List;

abstract class AbstractThemeConfig implements IRoThemeConfig {

    /**
     * convert the color value and return the color value
     * @param src color value
     * @return converted color value
     */
    protected static int fix(int src) {
        // Delegates unchanged to XColorUtils.fix, so whatever conversion subclasses get here is
        // decided entirely by that helper.
        return XColorUtils.fix(src);
    }

    /**
     * convert the color value with alpha, and return the color value
     * @param src color value
     * @param alpha alpha value
     * @return converted color value
     */
    protected static int fix(int src, int alpha) {
        return XColorUtils.fix(src, alpha);
    }

    @Override
    public List<Integer> getPen0ColorList() {
        // Returns the stored list itself, not a copy, so changes made through it are also seen by
        // getPen0Color and by every other holder of that list.
        return pen0ColorList;
    }

    @Override
    public List<Integer> getPen1ColorList() {
        return pen1ColorList;
    }

    @Override
    public List<Integer> getPen2ColorList() {
        return pen2ColorList;
    }

    @Override
    public List<Integer> getBranchColorList() {
        return branchColorList;
    }

    @Override
    public List<Integer> getBorderColorList() {
        return borderColorList;
    }


    /**
     * Assigned only in the private constructor and never replaced afterwards, because no setter
     * exists.
     */
    private List<Integer> pen0ColorList;
    private List<Integer> pen1ColorList;
    private List<Integer> pen2ColorList;
    private List<Integer> branchColorList;
    private List<Integer> borderColorList;

    AbstractThemeConfig(
            List<Integer> pColorList,
            List<Integer> branchColorList,
            List<Integer> borderColorList,

            int nodeBorderColor,
            int nodeBorderColorSelected,
            int groupBorderColor,
            int groupBorderColorSelected,
            int handleColor,
            int selectionStrokeColor,
            int backgroundColor) {

        // pColorList is passed three times, so all three pen lists are one shared object and the
        // pens differ only by the index each getter reads.
        this(pColorList, pColorList, pColorList, branchColorList, borderColorList,
                nodeBorderColor,
                nodeBorderColorSelected,
                groupBorderColor,
                groupBorderColorSelected,
                handleColor,
                selectionStrokeColor,
                backgroundColor);
    }

    private AbstractThemeConfig(
            List<Integer> pen0ColorList,
            List<Integer> pen1ColorList,
            List<Integer> pen2ColorList,

            List<Integer> branchColorList,
            List<Integer> borderColorList,

            int nodeBorderColor,
            int nodeBorderColorSelected,
            int groupBorderColor,
            int groupBorderColorSelected,
            int handleColor,
            int selectionStrokeColor,
            int backgroundColor) {

        this.pen0ColorList = pen0ColorList;
        this.pen1ColorList = pen1ColorList;
        this.pen2ColorList = pen2ColorList;

        this.branchColorList = branchColorList;
        this.borderColorList = borderColorList;


        this.nodeBorderColor = nodeBorderColor;
        this.nodeBorderSelectedColor = nodeBorderColorSelected;

        this.groupBorderColor = groupBorderColor;
        this.groupBorderSelectedColor = groupBorderColorSelected;

        this.handleColor = handleColor;

        this.selectionStrokeColor = selectionStrokeColor;
        this.backgroundColor = backgroundColor;

        // The icon foreground takes no argument of its own and reuses the selected node border
        // color.
        this.iconForegroundColor = nodeBorderColorSelected;
        // fixAlpha keeps the RGB channels and replaces alpha, so 0xFFcccccc becomes 0x30cccccc for
        // every theme.
        this.iconForegroundDisabledColor = fixAlpha(0xFFcccccc, 0x30);
    }

    /**
     * change alpha.
     * @param color 変えたい対象
     * @param alpha 0-255 の範囲
     * @return 返還後の色情報
     */
    private static int fixAlpha(int color, int alpha) {
        // Only the red, green and blue channels are read, so the incoming alpha is discarded
        // rather than scaled.
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha,
                r , g, b);
    }

    /**
     * 反転色とする。
     */
    private static int createHoshoku(int src) {
        int r = Color.red(src);
        int g = Color.green(src);
        int b = Color.blue(src);

        int max = getMax(r, g, b);
        int min = getMin(r, g, b);
        int c = max + min;
        return Color.argb(0xFF,
                fixColor(c - r),
                fixColor(c - g),
                fixColor(c - b)
                );
    }

    /**
     * この色情報が持っているMAXの値
     */
    private static int getMax(int rr, int gg, int bb) {
        return Math.max(Math.max(rr, gg), bb);
    }

    /**
     * この色情報が持っているMINの値
     */
    private static int getMin(int rr, int gg, int bb) {
        return Math.min(Math.min(rr, gg), bb);
    }


    @Override
    public int getPen0Color() {
        // Pens 0, 1 and 2 read indexes 0, 2 and 4; with the shared list from the shorter
        // constructor they take the first, third and fifth entries.
        return getPenColor(pen0ColorList, 0);
    }

    @Override
    public int getPen1Color() {
        return getPenColor(pen1ColorList, 2);
    }

    @Override
    public int getPen2Color() {
        return getPenColor(pen2ColorList, 4);
    }

    /**
     * Returns a boxed Integer that the int getters unbox, so a null element in the list throws
     * NullPointerException there.
     */
    private static Integer getPenColor(final List<Integer> colorList, int index) {
        // Only indexes past the end fall back to black: a three-entry list gives pen 0 and pen 1
        // real colors, but pen 2 (index 4) gets Color.BLACK. A null list throws.
        if(index < colorList.size()) {
            return colorList.get(index);
        }
        return Color.BLACK;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getBranchColor() {
        // Unlike the pen getters there is no fallback, so branchColorList must hold at least one
        // entry or get(0) throws IndexOutOfBoundsException.
        return branchColorList.get(0);
    }

    @Override
    public int getBorderColor() {
        // Same rule as getBranchColor: an empty borderColorList throws instead of returning a
        // default.
        return borderColorList.get(0);
    }

    @Override
    public int getIconForegroundColor() {
        return iconForegroundColor;
    }

    @Override
    public int getIconForegroundDisabledColor() {
        return iconForegroundDisabledColor;
    }

    @Override
    public int getNodeBorderColor() {
        return nodeBorderColor;
    }

    @Override
    public int getNodeBorderSelectedColor() {
        return nodeBorderSelectedColor;
    }

    /**
     * nodeBorderColor を弱めの色で返します。
     * アルファ値が 32下げられています。
     * @return 弱めの色
     */
    @Override
    public final int getNodeBorderColorAsWeak() {
        // Computed on the first call and then reused. Because getNodeBorderColor is not final, a
        // subclass override has its value captured at that first call.
        if(_nodeBorderColorAsWeak == null) {
            int cc = getNodeBorderColor();
            int aa = Color.alpha(cc);
            // The alpha floor is 0xC: an alpha of 0xFF gives 0xDF, while 0x20 would give 0 and is
            // raised to 0x0C.
            aa = Math.max(0xC, aa - 0x20);
            _nodeBorderColorAsWeak = Color.argb(aa, Color.red(cc), Color.green(cc), Color.blue(cc));
        }
        return _nodeBorderColorAsWeak;
    }

    /**
     * Boxed so that null can mean not yet computed; it stays null until getNodeBorderColorAsWeak
     * first runs.
     */
    private Integer _nodeBorderColorAsWeak;


    @Override
    public int getGroupBorderColor() {
        return groupBorderColor;
    }
    @Override
    public int getGroupBorderSelectedColor() {
        return groupBorderSelectedColor;
    }
    @Override
    public int getSelectionStrokeColor() {
        return selectionStrokeColor;
    }
    @Override
    public int getHandleColor() {
        return handleColor;
    }

    /**
     * Set once in the private constructor; getNodeBorderColorAsWeak depends on nodeBorderColor
     * never changing after that.
     */
    private int nodeBorderColor;
    private int nodeBorderSelectedColor;
    private int groupBorderColor;
    private int groupBorderSelectedColor;
    private int handleColor;
    private int selectionStrokeColor;
    private int backgroundColor;

    private int iconForegroundColor;
    private int iconForegroundDisabledColor;

    private static int fixColor(int c) {
        if (c < 0) {
            return 0x0;
        } else if (c > 0xFF) {
            return 0xFF;
        }
        return c;
    }


}
