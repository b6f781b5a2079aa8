/*
 * Custom view that draws the default color scheme as a grid of square swatches, ten per row, and
 * lets the user pick one by touch. The table model owns the swatches; onDraw sizes and positions
 * each swatch on every draw, and onTouchEvent hit-tests against those stored rectangles, so
 * touches only land correctly after a draw. A new pick deselects the others, redraws and notifies
 * every listener, while clearSelection removes the highlight without notifying.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.MotionEvent;
import android.view.View;

import com.galvivel.app.mbpro.db.model.theme.DefaultColorScheme;

import java.util.ArrayList;
import java.util.List;

public class MyColorChooserView extends View {
	private final List<MyColorChooserViewListener> listenerList = new ArrayList<MyColorChooserViewListener>();
	private final MyTableModel mTableModel;
	private static MyTableModel createTableModel() {
		final List<Integer> colorList = DefaultColorScheme.getColorList();

		final int COLUMN_SIZE = 10;
		// Integer division, so colors past the last full row of ten are not shown; 25 colors give
		// 2 rows and 20 swatches.
		final int ROW_SIZE = colorList.size() / COLUMN_SIZE;

		final List<List<MyColorButton>> btnListList = new ArrayList<List<MyColorButton>>();

		for (int row = 0; row < ROW_SIZE; ++row) {
			final List<MyColorButton> btnList = new ArrayList<MyColorButton>();
			btnListList.add(btnList);
			for (int column = 0; column < COLUMN_SIZE; ++column) {
				// Row-major order: row 1, column 3 takes color index 13.
				final Integer c = colorList.get(row * COLUMN_SIZE + column);
				MyColorButton btn = new MyColorButton();
				btn.setColor(c);
				btnList.add(btn);
			}
		}

		MyTableModel tableModel = new MyTableModel();
		tableModel.setColumnCount(COLUMN_SIZE);
		tableModel.setRowCount(ROW_SIZE);
		tableModel.setButtonListList(btnListList);
		return tableModel;
	}

	private final Paint mDefaultPaint;

	private static Paint 
		createDefaultPaint() {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		return paint;
	}

	private final Paint mSelectedPaint;

	private static Paint 
		createSelectedPaint() {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);
		paint.setStyle(Style.STROKE);
		return paint;
	}

	public MyColorChooserView(Context context) {
		super(context);
		this.mTableModel = createTableModel();
		this.mDefaultPaint = createDefaultPaint();
		this.mSelectedPaint = createSelectedPaint();
	}

	public void addListener(MyColorChooserViewListener l) {
		listenerList.add(l);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		super.onTouchEvent(event);

		// Only single-finger presses count; moves, releases and multi-touch gestures change
		// nothing.
		if (event.getPointerCount() == 1) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				final float x = event.getX();
				final float y = event.getY();

				MyColorButton hit = null;

				// Keeps the first swatch whose rectangle contains the touch point.
				for (MyColorButton b : mTableModel.getButtonList()) {
					if (hit == null) {
						if (b.getRectF().contains(x, y)) {
							hit = b;
						}
					}
				}

				if (hit != null) {
					// Tapping the swatch that is already selected does nothing, so listeners fire
					// only when the selection changes.
					if (!hit.isSelected()) {
						for (MyColorButton b : mTableModel.getButtonList()) {
							if (b != hit) {
								b.setSelected(false);
							}
						}
						hit.setSelected(true);

						invalidate();

						for (MyColorChooserViewListener l : listenerList) {
							l.checked(hit);
						}
					}
				}
			}
		}

		// Returns true for every event so the rest of each gesture keeps coming to this view.
		return true;
	}

	/**
	 * Unlike a touch pick, this does not notify listeners; AbstractColorView calls it when a
	 * toggle button gets checked.
	 */
	public void clearSelection() {
		for (MyColorButton b : mTableModel.getButtonList()) {
			if (b.isSelected()) {
				b.setSelected(false);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float maxHeight = 0;

		// The grid is fitted inside a square whose side is the shorter view dimension.
		final int w = Math.min(getWidth(), getHeight());

		// integer division: cell size is whole pixels
		final float c = w / mTableModel.getColumnCount();
		final float r = w / mTableModel.getRowCount();

		// The smaller cell size wins so cells stay square. For a 300 by 200 view with 10 columns
		// and 2 rows: w is 200, c is 20, r is 100, so cells are 20 pixels.
		final float cellBorder = Math.min(c, r);

		for (MyColorButton b : mTableModel.getButtonList()) {
			float wh = cellBorder;
			b.setWidth(wh);
			b.setHeight(wh);
		}

		// Centres the grid horizontally; in the example, (300 - 20 * 10) / 2 = 50.
		final float offsetX = (getWidth() - cellBorder
				* mTableModel.getColumnCount()) / 2;

		// maxHeight is still 0 here, so this just centres vertically: (200 - 20 * 2) / 2 = 80 in
		// the example.
		final float offsetY = (getHeight() - cellBorder
				* mTableModel.getRowCount()) / 2
				+ maxHeight;
		float x = 0;
		float y = offsetY;
		for (int row = 0; row < mTableModel.getRowCount(); ++row) {

			x = offsetX;

			for (int column = 0; column < mTableModel.getColumnCount(); ++column) {

				MyColorButton b = mTableModel.getButtonAt(row, column);
				// Row height is the tallest cell seen so far; every cell is cellBorder square, so
				// rows step down by one cell.
				maxHeight = Math.max(maxHeight, b.getHeight());
				b.setX(x);
				b.setY(y);
				x += b.getWidth();
			}

			y += maxHeight;
		}

		Paint p = mDefaultPaint;
		// The shared fill paint is recolored for each swatch before drawing it.
		for (MyColorButton b : mTableModel.getButtonList()) {
			p.setColor(b.getColor());
			canvas.drawRect(b.getRectF(), p);

			if (b.isSelected()) {
				// The selected swatch gets a stroked black outline from its border rectangle drawn
				// over the fill.
				canvas.drawRect(b.getBorderRectF(), mSelectedPaint);
			}
		}
	}
}
