/*
 * Holds the color swatches as a list of rows, along with the row and column counts used to lay
 * them out; the counts are set independently of the lists, so callers keep them consistent.
 */
package com.galvivel.app.mbpro.pen;

import java.util.ArrayList;
import java.util.List;

class MyTableModel {
	private Integer rowCount;

	public Integer getRowCount() {
		return rowCount;
	}

	public void setRowCount(Integer rowCount) {
		this.rowCount = rowCount;
	}

	private Integer columnCount;

	public Integer getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(Integer columnCount) {
		this.columnCount = columnCount;
	}

	private List<List<MyColorButton
	>> buttonListList;

	public List<List<MyColorButton
	>> getButtonListList() {
		return buttonListList;
	}

	public void setButtonListList(List<List<MyColorButton
	>> buttonListList) {
		this.buttonListList = buttonListList;
	}

	/**
	 * Row first, then column; indexes outside the lists throw from the underlying List.get.
	 */
	MyColorButton getButtonAt(int row, int column) {
		return buttonListList.get(row).get(column);
	}

	/**
	 * Builds a new flat list in row-major order on each call; changing that list leaves the model
	 * unchanged, but the swatch objects in it are the model's own.
	 */
	List<MyColorButton> getButtonList() {
		List<MyColorButton> buttonlist = new ArrayList<MyColorButton>();
		for (List<MyColorButton> btnList : buttonListList) {
			for (MyColorButton b : btnList) {
				buttonlist.add(b);
			}
		}
		return buttonlist;
	}
}
