/*
 * Plain mutable holder for a page file header: a reader fills it through the setters, and callers
 * read back the page's uuid, theme, scale, label, colours, folder and removed flag. Every accessor
 * is final, so subclasses such as AbstractFileMeta2 can add fields but cannot change how these
 * values are stored. Setters keep exactly what they are given, with no checks and no copies.
 */
package com.galvivel.app.mbpro.io;

import java.util.List;

/**
 * The "header" object of a page file: the page's own fields, written before its "list". Pen and
 * background colours and colour lists stay null when the header does not give them.
 */
public class DataHeader {
	private String version;
	private long updateTime;
	private String deviceUuid;
	private String pageUuid;
	private String themeName;
	/**
	 * Starts at 1, so a header whose scale is never set reads back as 1 rather than 0.
	 */
	private float canvasScale = 1f;
	private String contents;
	/**
	 * These are primitives, so an unset label flag reads false and an unset label colour reads 0.
	 */
	private boolean useLabelColor;
	private int labelColor;
	/**
	 * Integer rather than int, so a missing pen colour cannot be mistaken for the colour value 0,
	 * which is transparent black.
	 */
	private Integer pen0Color;
	private Integer pen1Color;
	private Integer pen2Color;
	private Integer backgroundColor;
	/**
	 * This field is separate from pen0ColorList through pen2ColorList; setting one leaves the
	 * others untouched.
	 */
	private List<Integer> penColorList;
	private List<Integer> pen0ColorList;
	private List<Integer> pen1ColorList;
	private List<Integer> pen2ColorList;
	/**
	 * Primitive ints, unlike the pen colours, so an unset branch or border colour is 0 rather than
	 * null.
	 */
	private int branchColor;
	private int borderColor;
	private int folderId;
	private boolean removed;
	/**
	 * Starts true; only setEmpty changes it.
	 */
	private boolean empty = true;

	public final void setVersion(final String version) {
		this.version = version;
	}

	public final void setUpdateTime(final long updateTime) {
		this.updateTime = updateTime;
	}

	public final void setDeviceUuid(final String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}

	public final String getPageUuid() {
		return pageUuid;
	}

	public final void setPageUuid(final String pageUuid) {
		this.pageUuid = pageUuid;
	}

	public final String getThemeName() {
		return themeName;
	}

	public final void setThemeName(final String themeName) {
		this.themeName = themeName;
	}

	public final float getCanvasScale() {
		return canvasScale;
	}

	/**
	 * There is no range check, so 0 or a negative scale is stored as given.
	 */
	public final void setCanvasScale(final float canvasScale) {
		this.canvasScale = canvasScale;
	}

	public final String getContents() {
		return contents;
	}

	public final void setContents(final String contents) {
		this.contents = contents;
	}

	public final boolean isUseLabelColor() {
		return useLabelColor;
	}

	public final void setUseLabelColor(final boolean useLabelColor) {
		this.useLabelColor = useLabelColor;
	}

	public final int getLabelColor() {
		return labelColor;
	}

	public final void setLabelColor(final int labelColor) {
		this.labelColor = labelColor;
	}

	public final Integer getPen0Color() {
		return pen0Color;
	}

	public final void setPen0Color(final Integer pen0Color) {
		this.pen0Color = pen0Color;
	}

	public final Integer getPen1Color() {
		return pen1Color;
	}

	public final void setPen1Color(final Integer pen1Color) {
		this.pen1Color = pen1Color;
	}

	public final Integer getPen2Color() {
		return pen2Color;
	}

	public final void setPen2Color(final Integer pen2Color) {
		this.pen2Color = pen2Color;
	}

	public final Integer getBackgroundColor() {
		return backgroundColor;
	}

	public final void setBackgroundColor(final Integer backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public final List<Integer> getPenColorList() {
		return penColorList;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show through
	 * getPenColorList; the three per-pen list setters work the same way.
	 */
	public final void setPenColorList(final List<Integer> penColorList) {
		this.penColorList = penColorList;
	}

	public final List<Integer> getPen0ColorList() {
		return pen0ColorList;
	}

	public final void setPen0ColorList(final List<Integer> pen0ColorList) {
		this.pen0ColorList = pen0ColorList;
	}

	public final List<Integer> getPen1ColorList() {
		return pen1ColorList;
	}

	public final void setPen1ColorList(final List<Integer> pen1ColorList) {
		this.pen1ColorList = pen1ColorList;
	}

	public final List<Integer> getPen2ColorList() {
		return pen2ColorList;
	}

	public final void setPen2ColorList(final List<Integer> pen2ColorList) {
		this.pen2ColorList = pen2ColorList;
	}

	public final void setBranchColor(final int branchColor) {
		this.branchColor = branchColor;
	}

	public final void setBorderColor(final int borderColor) {
		this.borderColor = borderColor;
	}

	public final int getFolderId() {
		return folderId;
	}

	public final void setFolderId(final int folderId) {
		this.folderId = folderId;
	}

	public final boolean isRemoved() {
		return removed;
	}

	public final void setRemoved(final boolean removed) {
		this.removed = removed;
	}

	public final void setEmpty(final boolean empty) {
		this.empty = empty;
	}
}
