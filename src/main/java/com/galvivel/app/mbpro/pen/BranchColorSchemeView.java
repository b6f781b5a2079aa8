/*
 * Color panel for the theme's branch colors: one toggle button per branch color sits in a single
 * centred row above the shared color grid. The first button starts checked, and picking a swatch
 * recolors whichever button is checked. The edited colors are held in the buttons themselves.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class BranchColorSchemeView extends AbstractColorView {

	private static List<MyToggleButton> createCurrentList(Context context,
			ThemeConfig themeConfig) {
		List<MyToggleButton> myToggleButtonList = new ArrayList<MyToggleButton>();
		int COLOR_SIZE = themeConfig.getBranchColorList().size();
		// One button per branch color, in list order, each seeded with that color.
		for (int i = 0; i < COLOR_SIZE; ++i) {
			MyToggleButton tb = new MyToggleButton(context);
			tb.setPenColor(themeConfig.getBranchColorList().get(i));
			myToggleButtonList.add(tb);
		}
		return myToggleButtonList;
	}

	public BranchColorSchemeView(Context context, ThemeConfig themeConfig) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setPadding(10, 10, 10, 10);

		LinearLayout colorChooserViewLayout = new LinearLayout(context);
		colorChooserViewLayout.setPadding(10, 30, 10, 30);
		colorChooserViewLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(colorChooserViewLayout);

		{
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.setPadding(0, 0, 0, 30);

			List<MyToggleButton> myToggleButtonList = createCurrentList(
					context, themeConfig);

			// The group must exist before a button is checked, or the check would neither clear
			// the other buttons nor the grid.
			setCurrentMyToggleButtonGroup(new MyToggleButtonGroup(
					myToggleButtonList));

			for (MyToggleButton tb : myToggleButtonList) {
				layout.addView(tb);
			}
			colorChooserViewLayout.addView(layout);
		}

		colorChooserViewLayout.addView(this.getColorChooserView());

		{
			int index = 0;
			List<MyToggleButton> currentList = getCurrentMyToggleButtonGroup()
					.getMyToggleButtonList();
			// Starts with the first branch color checked; this needs a non-empty branch color
			// list, since get(0) on an empty list throws IndexOutOfBoundsException.
			currentList.get(index).setChecked(true);
		}
	}
}
