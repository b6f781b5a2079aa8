/*
 * Builds a vertical panel for one of three pens: a centered row of toggle buttons, one per color
 * in that pen's color set, followed by the color chooser view supplied by the superclass. The new
 * buttons are handed to the superclass as its current group before they are laid out, and the
 * first button starts checked.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.galvivel.app.mbpro.config.IPenColorModel;
import com.galvivel.app.mbpro.config.IPenConfigModel;

import java.util.ArrayList;
import java.util.List;

public class PenColorSchemeView extends AbstractColorView {

	/**
	 * Pen slot 0, 1 or 2, already clamped by fix, so any other constructor argument ends up as
	 * slot 0.
	 */
	final int targetPenColorButtonIndex;

	public IPenColorModel getPenColorModel() {
		return penColorModel;
	}

	public void setPenColorModel(IPenColorModel penColorModel) {
		this.penColorModel = penColorModel;
	}

	private IPenColorModel penColorModel;

	/**
	 * Creates one unattached button per entry of the color set, in list order; an empty color set
	 * yields an empty list.
	 */
	private static List<MyToggleButton> createCurrentList(Context context,
			IPenColorModel penColorModel) {
		List<MyToggleButton> list = new ArrayList<MyToggleButton>();
		MyToggleButton b;
		for (int i = 0, n = penColorModel.getColorSet().size(); i < n; i++) {
			b = new MyToggleButton(context);
			b.setPenColor(penColorModel.getColorSet().get(i));
			list.add(b);
		}
		return list;
	}

	public PenColorSchemeView(Context context, IPenConfigModel m, int i) {
		super(context);
		targetPenColorButtonIndex = fix(i);

		setOrientation(LinearLayout.VERTICAL);
		setPadding(10, 10, 10, 10);

		// At most one of these checks matches the clamped slot; if the chosen getter returns null,
		// the fallback below uses pen 0's model instead.
		if (targetPenColorButtonIndex == 0) {
			penColorModel = m.getPen0ColorModel();
		}
		if (targetPenColorButtonIndex == 1) {
			penColorModel = m.getPen1ColorModel();
		}
		if (targetPenColorButtonIndex == 2) {
			penColorModel = m.getPen2ColorModel();
		}

		if (penColorModel == null) {
			penColorModel = m.getPen0ColorModel();
		}

		LinearLayout ll = new LinearLayout(context);
		ll.setPadding(10, 30, 10, 30);
		ll.setOrientation(LinearLayout.VERTICAL);
		addView(ll);

		LinearLayout line = new LinearLayout(context);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setGravity(Gravity.CENTER_HORIZONTAL);
		line.setPadding(0, 0, 0, 30);

		List<MyToggleButton> currentList = createCurrentList(context,
				penColorModel);
		setCurrentMyToggleButtonGroup(new MyToggleButtonGroup(currentList));

		for (MyToggleButton b : currentList) {
			line.addView(b);
		}

		ll.addView(line);

		ll.addView(getColorChooserView());

		// With an empty color set there are no buttons, so this call throws
		// IndexOutOfBoundsException.
		currentList.get(0).setChecked(true);
	}
	
	/**
	 * Example: 2 stays 2, while -1 or 3 both become 0.
	 */
	private static int fix(int i){
		if(i > -1 && i < 3){
			return i;
		}else{
			return 0;
		}
	}

}
