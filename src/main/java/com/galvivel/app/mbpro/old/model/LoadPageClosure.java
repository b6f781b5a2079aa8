/*
 * Turns rows of a page cursor into Page objects, reading columns by position, and hands each one
 * to a PageLoadObserver as it is built. call walks the cursor once, and createPage decodes a
 * single row. Colour lists may be stored as JSON (text starting with "{") or as CSV, so the
 * private helpers pick the parser from the first character. Pen colour lists are either three
 * named JSON arrays or one CSV list shared by all three pens.
 */
package com.galvivel.app.mbpro.old.model;

import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.ColorCsvUtils;
import com.galvivel.app.mbpro.utils.ColorJsonUtils;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.util.ArrayList;
import java.util.List;

class LoadPageClosure {

    /**
     * Each page is reported one row late, so the observer can be told which page is final. A page
     * is passed with false only once the next row has been built, and the last page built is
     * passed with true. Once the checker reports cancellation, later rows are skipped but the
     * cursor still runs to its end, and the last page built before that is reported as final. An
     * empty cursor produces no callback.
     */
    public void call(final Cursor c, final CancelChecker checker, final PageLoadObserver observer) {
        Page page = null;
        if (c.moveToFirst()) {
            do {
                if (!checker.isCancelled()) {
                    if (page != null) observer.loaded(page, false);
                    page = createPage(c);
                }
            } while (c.moveToNext());
        }
        if (page != null) observer.loaded(page, true);
    }

    /**
     * @param c
     * @return page
     */
    static Page createPage(Cursor c) {
        // Columns are read strictly by position through the running index i, so the cursor's
        // column order must match this sequence exactly; inserting or dropping a read shifts every
        // later field.
        Page page = Page.getInstance();
        int i =0;

        page.setContents(c.getString(i++));
        {
            boolean b;
            if(c.getInt(i++)==0) b=false; else b=true;
            page.setUseLabelColor(b);
        }
        page.setLabelColor(c.getInt(i++));
        page.setCanvasDx(c.getFloat(i++));
        page.setCanvasDy(c.getFloat(i++));
        page.setCanvasScale(c.getFloat(i++));
        page.setFolderId(c.getInt(i++));
        page.setCreateTime(c.getLong(i++));
        page.setUpdateTime(c.getLong(i++));
        page.setThemeName(c.getString(i++));
        page.setPen0Color(c.getInt(i++));
        page.setPen1Color(c.getInt(i++));
        page.setPen2Color(c.getInt(i++));
        {
            // The one text column holds the colours for all three pens, and the result always has
            // exactly three lists, indexed 0 to 2.
            List<List<Integer>> pens = toPenColorListList(c.getString(i++));
            page.setPen0ColorList(pens.get(0));
            page.setPen1ColorList(pens.get(1));
            page.setPen2ColorList(pens.get(2));
        }
        page.setPen0StrokeWidth(c.getFloat(i++));
        page.setPen1StrokeWidth(c.getFloat(i++));
        page.setPen2StrokeWidth(c.getFloat(i++));
        page.setBranchColorList(toColorList(c.getString(i++)));
        page.setBorderColorList(toColorList(c.getString(i++)));
        page.setBackgroundColor(c.getInt(i++));
        {
            boolean b, bf;
            // One removed column encodes three states: 0 is not removed, any non-zero value is
            // removed, and 9 is also removed forever. For example, 1 gives removed=true and
            // removedForever=false, while 9 gives both true. The index is advanced only after both
            // reads.
            if(c.getInt(i)==0) b=false; else b=true;
            page.setRemoved(b);
            if(c.getInt(i)==9) bf=true; else bf=false;
            page.setRemovedForever(bf);
            ++i;
        }
        {
            boolean b;
            if(c.getInt(i)==0) b=false; else b=true;
            page.setPin(b);
            i++;
        }
        page.setUuid(c.getString(i++));
        return page;
    }

    private static List<Integer> toColorList(final String colorListText) {
        // A value starting with "{" is parsed as JSON; anything else is treated as comma-separated
        // colours.
        if (colorListText.startsWith("{")) {
            return ColorJsonUtils.toList(colorListText);
        } else {
            return ColorCsvUtils.toList(colorListText);
        }
    }
    
    private static List<Integer> toPenColorList(JsonArray array) {
        List<Integer> list = new ArrayList<Integer>();
        for(JsonElement e : array) {
            list.add(e.getAsInt());
        }
        return list;
    }
    
    private static List<List<Integer>> toPenColorListList(final String md) {
        if (md.startsWith("{")) {
            List<List<Integer>> list = new ArrayList<List<Integer>>();            
            JsonObject jo = JsonReadUtils.toJsonObject(md);
            JsonArray pen0JsonArray = JsonReadUtils.getJsonArray(jo, "pen0ColorList");
            JsonArray pen1JsonArray = JsonReadUtils.getJsonArray(jo, "pen1ColorList"); 
            JsonArray pen2JsonArray = JsonReadUtils.getJsonArray(jo, "pen2ColorList");
            list.add(toPenColorList(pen0JsonArray));
            list.add(toPenColorList(pen1JsonArray));
            list.add(toPenColorList(pen2JsonArray));            
            return list;
        } else {
        	List<List<Integer>> list = new ArrayList<List<Integer>>();
        	List<Integer> colors = ColorCsvUtils.toList(md);
        	// Each pen gets its own copy of the CSV colours, so changing one pen's list leaves the
        	// other two untouched.
        	list.add(new ArrayList<Integer>(colors));
        	list.add(new ArrayList<Integer>(colors));
        	list.add(new ArrayList<Integer>(colors));
        	return list;     	
        }
    }
    
}
