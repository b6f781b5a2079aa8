/*
 * Panel showing every distinct color from three pens' color sets as checkable buttons, in up to
 * three rows of six. The constructor merges the three sets in pen order without duplicates, splits
 * the result into rows, lays each row out as a centred horizontal strip, and then ties all buttons
 * into one group so checking any one unchecks the rest. getSelectedPenColor reads the checked
 * button's color. No button starts checked.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.galvivel.app.mbpro.config.IPenColorModel;
import com.galvivel.app.mbpro.config.IPenConfigModelWithoutPage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupColorChangeView extends LinearLayout {
    
    /**
     * Spans every button across all rows; replacing it through the setter only changes which group
     * getSelectedPenColor reads, not the buttons' check listeners or the layout.
     */
    private MyToggleButtonGroup myToggleButtonGroup;
    public MyToggleButtonGroup getMyToggleButtonGroup() {
        return myToggleButtonGroup;
    }
    public void setMyToggleButtonGroup(MyToggleButtonGroup myToggleButtonGroup) {
        this.myToggleButtonGroup = myToggleButtonGroup;
    }

    /**
     * Returns null until the user checks a button, since nothing is checked at construction.
     */
    public final Integer getSelectedPenColor() {
        MyToggleButton btn = myToggleButtonGroup.getSelectedToggleButton();
        if(btn != null) {
            return btn.getPenColor();
        }
        else {
            return null;
        }
    }
    
    /**
     * Merges the three pens' color sets in pen order, keeping the first occurrence of each color.
     * For example pen 0 [red, blue], pen 1 [blue, green] and pen 2 [red] give [red, blue, green].
     * Duplicates are matched by their string form.
     */
    public List<Integer> createUniqueColorList(IPenConfigModelWithoutPage config) {
        Set<String> set = new HashSet<String>();
        List<Integer> colorSet = new ArrayList<Integer>();

        IPenColorModel m0 = config.getPen0ColorModel();
        IPenColorModel m1 = config.getPen1ColorModel();
        IPenColorModel m2 = config.getPen2ColorModel();

        for(Integer color : m0.getColorSet()) {
            final String str = String.valueOf(color);
            
            if(!set.contains(str)) {
                colorSet.add(color);
                set.add(str);
            }
        }

        // Pen 1's colors are checked against those already taken from pen 0.
        for(Integer color : m1.getColorSet()) {
            final String str = String.valueOf(color);
            
            if(!set.contains(str)) {
                colorSet.add(color);
                set.add(str);
            }
        }

        // Pen 2 comes last, so its colors appear only if neither earlier pen had them.
        for(Integer color : m2.getColorSet()) {
            final String str = String.valueOf(color);
            
            if(!set.contains(str)) {
                colorSet.add(color);
                set.add(str);
            }
        }
        return colorSet;
    }
    
    public GroupColorChangeView(Context context, IPenConfigModelWithoutPage config) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(10, 10, 10, 10);

        List<Integer> uniqueColorList = createUniqueColorList(config);
        
        LinearLayout colorChooserViewLayout = new LinearLayout(context);
        colorChooserViewLayout.setPadding(10, 30, 10, 30);
        colorChooserViewLayout.setOrientation(LinearLayout.VERTICAL);
        this.addView(colorChooserViewLayout);

        // Each inner list becomes one centred row, added top to bottom.
        List<List<MyToggleButton>> 
            myToggleButtonUnit = createButtonListList(context, uniqueColorList);
        for(List<MyToggleButton> unit : myToggleButtonUnit) {
            LinearLayout btnLayout = createLayout(context, unit); 
            colorChooserViewLayout.addView(btnLayout);
        }
        
        // Flattens the rows so a single group spans all buttons, letting a check in any row clear
        // the other rows too.
        List<MyToggleButton
        > btnList = new ArrayList<MyToggleButton>();
        for(List<MyToggleButton> myToggleButtonRow : myToggleButtonUnit ) {
            for(MyToggleButton btn : myToggleButtonRow) {
                btnList.add(btn);
            }
        }
        this.myToggleButtonGroup = new MyToggleButtonGroup(btnList);
    }
    /**
     * Splits colors into rows by index: 0 to 5, 6 to 11 and 12 to 17. Colors from index 18 on are
     * not placed, so at most 18 buttons appear; 14 colors give rows of 6, 6 and 2.
     */
    private List<List<MyToggleButton>> createButtonListList(Context context,
            List<Integer> uniqueColorList) {
        List<Integer> list0 = new ArrayList<Integer>();
        List<Integer> list1 = new ArrayList<Integer>();
        List<Integer> list2 = new ArrayList<Integer>();
        
        for(int i = 0; i < uniqueColorList.size(); ++i) {
            
            if(i < 6) {
                list0.add(uniqueColorList.get(i));
            }
            else if(i < 12) {
                list1.add(uniqueColorList.get(i));
            }
            else if(i < 18) {
                list2.add(uniqueColorList.get(i));
            }
        }
        
        List<List<MyToggleButton
        > > ret = new ArrayList<List<MyToggleButton
        >>();
        
        // Empty rows are skipped, so 5 colors give one row and no colors give no rows and an empty
        // group.
        if(list0.size() > 0) {
            
            ret.add(createButtonList(context, list0));
        }
        if(list1.size() > 0) {
            
            ret.add(createButtonList(context, list1));
        }
        if(list2.size() > 0) {
            
            ret.add(createButtonList(context, list2));
        }
        
        
        return ret;
    }
    private List<MyToggleButton
    > createButtonList(Context context,List<Integer> list) {
        List<MyToggleButton
        > myToggleButtonList = new ArrayList<MyToggleButton
        >();
        for(Integer color : list) {
            MyToggleButton btn = new MyToggleButton(context);
            btn.setPenColor(color);
            myToggleButtonList.add(btn);
        }
        return myToggleButtonList;
    }
    
    
    /**
     * Wraps one row of buttons in a centred horizontal layout with 10-pixel padding on every side.
     */
    private LinearLayout createLayout(Context context, List<MyToggleButton> list) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(10, 10, 10, 10);
        
        for(MyToggleButton btn : list) {
            layout.addView(btn);
        }
        return layout;
    }

}
