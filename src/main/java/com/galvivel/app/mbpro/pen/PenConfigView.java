/*
 * Builds a vertical panel for one pen slot: a centered row of color toggle buttons taken from that
 * slot's color model, then a SeekBar for stroke width. The slot's stored color decides which
 * button starts checked, and its stored stroke width decides where the bar starts. The slot index
 * drives every choice of model, color and width, and it is clamped first so each if chain picks
 * exactly one branch. After the user edits the panel, callers read the choices back through
 * getSelectedPenColor and getSeekBar.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.galvivel.app.mbpro.config.IPenColorModel;
import com.galvivel.app.mbpro.config.IPenConfigModelWithoutPage;
import com.galvivel.app.mbpro.config.IPenStrokeWidthModel;

import java.util.ArrayList;
import java.util.List;

public class PenConfigView extends LinearLayout {
	private SeekBar seekBar;

	private MyToggleButtonGroup myToggleButtonGroup;
	private final int targetPenColorButtonIndex;

	public IPenColorModel getPenColorModel() {
		return penColorModel;
	}

	public void setPenColorModel(IPenColorModel penColorModel) {
		this.penColorModel = penColorModel;
	}

	public IPenStrokeWidthModel getPenStrokeWidthModel() {
		return penStrokeWidthModel;
	}

	public void setPenStrokeWidthModel(IPenStrokeWidthModel penStrokeWidthModel) {
		this.penStrokeWidthModel = penStrokeWidthModel;
	}

	private IPenColorModel penColorModel;
	private IPenStrokeWidthModel penStrokeWidthModel;

	public SeekBar getSeekBar() {
		return seekBar;
	}

	public void setSeekBar(SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	public MyToggleButtonGroup getMyToggleButtonGroup() {
		return myToggleButtonGroup;
	}

	public void setMyToggleButtonGroup(
			MyToggleButtonGroup myToggleButtonGroup) {
		this.myToggleButtonGroup = myToggleButtonGroup;
	}

	/**
	 * Returns the pen color of the group's selected button, or null when the group reports no
	 * selection.
	 */
	public final Integer getSelectedPenColor() {
		Integer rval = null;
		MyToggleButton tb = myToggleButtonGroup.getSelectedToggleButton();
		if (tb != null) {
			rval = tb.getPenColor();
		}
		return rval;
	}

	public PenConfigView(Context context, IPenConfigModelWithoutPage m, int i) {
		super(context);
		
		// Clamping comes first because every later branch keys on this index. Example: an argument
		// of 5 becomes 0 and selects pen 0's model, color and width.
		targetPenColorButtonIndex = fix(i);

		setOrientation(this.VERTICAL);
		setPadding(10, 10, 10, 10);

		if (targetPenColorButtonIndex == 0) {
			penColorModel = m.getPen0ColorModel();
		}
		if (targetPenColorButtonIndex == 1) {
			penColorModel = m.getPen1ColorModel();
		}
		if (targetPenColorButtonIndex == 2) {
			penColorModel = m.getPen2ColorModel();
		}

		// Falls back to pen 0's model when the slot's getter returns null. This fallback does not
		// apply to the color and width, which are still read for the original slot.
		if (penColorModel == null) {
			penColorModel = m.getPen0ColorModel();
		}
		
		penStrokeWidthModel = m.getPenStrokeWidthModel();

		List<MyToggleButton> penColorSchemeList = new ArrayList<MyToggleButton>();

		// Exactly one of the following branches runs, because the index is already within 0..2.
		Integer currentPenColor = null;

		if (targetPenColorButtonIndex == 0) {
			currentPenColor = m.getColor0();
		}

		if (targetPenColorButtonIndex == 1) {
			currentPenColor = m.getColor1();
		}

		if (targetPenColorButtonIndex == 2) {
			currentPenColor = m.getColor2();
		}
		
		MyToggleButton b;
		for (int j = 0, n = penColorModel.getColorSet().size(); j < n; j++) {
			b = new MyToggleButton(context);
			b.setPenColor(penColorModel.getColorSet().get(j));
			penColorSchemeList.add(b);
		}

		myToggleButtonGroup = new MyToggleButtonGroup(penColorSchemeList);

		LinearLayout penColorSchemeLayout = new LinearLayout(context);
		penColorSchemeLayout.setOrientation(LinearLayout.HORIZONTAL);
		penColorSchemeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		penColorSchemeLayout.setPadding(10, 30, 10, 10);

		for (MyToggleButton toggleButton : penColorSchemeList) {
			penColorSchemeLayout.addView(toggleButton);
		}

		addView(penColorSchemeLayout);

		seekBar = new SeekBar(context);
		seekBar.setPadding(60, 30, 60, 30);
		// The bar runs from 0 to getMaxValue() and its progress is a position on the width scale,
		// not a width. That is why the stored width below goes through findValueFromStrokeWidth
		// before it is set.
		seekBar.setMax(penStrokeWidthModel.getMaxValue());

		Float currentPenStrokeWidth = null;

		if (targetPenColorButtonIndex == 0) {
			currentPenStrokeWidth = m.getStrokeWidth0();
		}

		if (targetPenColorButtonIndex == 1) {
			currentPenStrokeWidth = m.getStrokeWidth1();
		}

		if (targetPenColorButtonIndex == 2) {
			currentPenStrokeWidth = m.getStrokeWidth2();
		}
		
		// When no width is stored for the slot, the bar keeps its initial progress.
		if(currentPenStrokeWidth != null){
			int progress;
			progress = penStrokeWidthModel.getPenStrokeWidthUtils().findValueFromStrokeWidth(currentPenStrokeWidth);
			seekBar.setProgress(progress);
		}

		addView(seekBar);

		// Checks the first button whose color equals the slot's stored color. If none matches, or
		// the stored color is null, the first button is checked instead. With an empty color set
		// no button is checked at all.
		XPenConfigViewClosure xpmc = new XPenConfigViewClosure();
		xpmc.setCurrentSelectedPenColor(currentPenColor);
		MyToggleButton e = PenConfigView.find(penColorSchemeList, xpmc);
		if (e != null) {
			e.setChecked(true);
		} else {
			if (penColorSchemeList.size() > 0) {
				penColorSchemeList.get(0).setChecked(true);

			}
		}

	}

	/**
	 * A linear scan that returns the first button the closure accepts, or null. If two buttons
	 * share a color, only the earlier one can be returned.
	 */
	private static MyToggleButton find(List<MyToggleButton> list,
			IPenConfigViewClosure c) {

		for (MyToggleButton b : list) {
			if (c.call(b)) {
				return b;
			}
		}
		return null;

	}
	
	/**
	 * Same clamp as in the other pen views: 0, 1 and 2 are kept, and any other value becomes 0.
	 */
	private static int fix(int i){
		if(i > -1 && i < 3){
			return i;
		}else{
			return 0;
		}
	}
}
