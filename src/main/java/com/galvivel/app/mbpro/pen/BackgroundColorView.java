/*
 * Color panel for the theme background: a single toggle button, seeded with the background color,
 * sits in a centred row above the shared color grid. The button starts checked, so a swatch picked
 * in the grid recolors it at once.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class BackgroundColorView extends AbstractColorView {

	/**
	 * Returns a one-element list seeded with the theme's current background color.
	 */
	private static List<MyToggleButton> createCurrentList(Context context,
			ThemeConfig themeConfig) {
		List<MyToggleButton> myToggleButtonList = new ArrayList<MyToggleButton>();

		MyToggleButton myToggleButton = new MyToggleButton(context);
		myToggleButton.setPenColor(themeConfig.getBackgroundColor());
		myToggleButtonList.add(myToggleButton);

		return myToggleButtonList;
	}

	public BackgroundColorView(Context context, ThemeConfig themeConfig) {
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

			// Has to come before the button is checked below, because creating the group installs
			// the check listeners that also clear the grid.
			setCurrentMyToggleButtonGroup(new MyToggleButtonGroup(
					myToggleButtonList));

			for (MyToggleButton tb : myToggleButtonList) {
				layout.addView(tb);
			}
			colorChooserViewLayout.addView(layout);
		}

		// The grid goes below the button row inside the padded inner layout.
		colorChooserViewLayout.addView(this.getColorChooserView());

		{
			int index = 0;
			List<MyToggleButton> currentList = getCurrentMyToggleButtonGroup()
					.getMyToggleButtonList();
			// Checking the only button fires the group listener, which clears any grid selection.
			currentList.get(index).setChecked(true);
		}
	}
}
