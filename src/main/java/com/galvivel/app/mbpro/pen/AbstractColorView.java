/*
 * Base layout for color-picking panels that pairs a set of toggle buttons, each showing one pen
 * color, with a shared color grid. Picking a swatch in the grid recolors whichever toggle button
 * is checked. Checking a toggle button clears the grid's highlight, so no stale swatch stays
 * marked for the newly checked button. Subclasses build the buttons and call
 * setCurrentMyToggleButtonGroup to wire them in.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

abstract class AbstractColorView extends LinearLayout {

    private MyToggleButtonGroup _currentMyToggleButtonGroup;

    private final MyColorChooserView colorChooserView;

    protected final MyColorChooserView getColorChooserView() {
        return colorChooserView;
    }

    AbstractColorView(Context context) {
        super(context);
        // Built in the constructor so subclass constructors can add getColorChooserView to their
        // layouts right after super returns.
        this.colorChooserView = createColorChooserView(context);
    }

    protected final void setCurrentMyToggleButtonGroup(
            MyToggleButtonGroup myToggleButtonGroup) {
        this._currentMyToggleButtonGroup = myToggleButtonGroup;

        // Each call adds another listener to the group it is given; the field only remembers the
        // latest group.
        myToggleButtonGroup.addListener(new MyToggleButtonGroupListener() {

            @Override
            public void checked(MyToggleButton c) {
                getColorChooserView().clearSelection();

            }
        });

    }

    public final MyToggleButtonGroup getCurrentMyToggleButtonGroup() {
        // Falls back to an empty group so the grid listener can query it before a subclass
        // installs one; a swatch picked then finds no button to recolor.
        if (_currentMyToggleButtonGroup == null) {
            _currentMyToggleButtonGroup = new MyToggleButtonGroup(
                    new ArrayList<MyToggleButton>());
        }
        return _currentMyToggleButtonGroup;
    }

    private MyColorChooserView createColorChooserView(Context context) {
        MyColorChooserView colorChooserView = new MyColorChooserView(context);
        colorChooserView.addListener(new MyColorChooserViewListener() {

            @Override
            public void checked(MyColorButton c) {
                MyToggleButton selected = getCurrentMyToggleButtonGroup()
                        .getSelectedToggleButton();
                if (selected != null) {
                    selected.setPenColor(c.getColor());
                    // setPenColor only drops the button's cached paint, so the redraw requested
                    // here is what shows the new color.
                    selected.invalidate();
                }

            }
        });
        return colorChooserView;
    }
}
