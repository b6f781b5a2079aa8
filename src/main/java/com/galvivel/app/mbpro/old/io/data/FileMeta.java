/*
 * Holds the header values of one page file, set one at a time and read back through
 * package-private accessors. Wrapper-typed fields let a getter return null for a value that was
 * never given, while the primitive fields useLabelColor, labelColor and folderId start as false, 0
 * and 0. The lists are stored and returned by reference, not copied.
 */
package com.galvivel.app.mbpro.old.io.data;

import java.util.List;

/**
 * Page header values read by FileMetaFactory. The boxed fields stay null when the file does not
 * hold them.
 */
class FileMeta {
  private Long updateTime;
  private String pageUuid;
  private String themeName;
  /**
   * Float, so 0 is a real scale and null means none was set.
   */
  private Float canvasScale;
  private String contents;
  /**
   * Primitive, so it reads false when never set; labelColor likewise reads 0, which cannot be told
   * apart from a colour value of 0.
   */
  private boolean useLabelColor;
  private int labelColor;
  private Integer pen0Color;
  private Integer pen1Color;
  private Integer pen2Color;
  private List<Integer> penColorList;
  private Integer backgroundColor;
  /**
   * Held by reference: the getter returns the same list the setter got, so edits through either
   * are shared.
   */
  private List<Integer> pen0ColorList;
  private List<Integer> pen1ColorList;
  private List<Integer> pen2ColorList;
  private Integer branchColor;
  private Integer borderColor;
  private int folderId;

  void setUpdateTime(Long updateTime) {
    this.updateTime = updateTime;
  }

  String getPageUuid() {
    return pageUuid;
  }

  void setPageUuid(String pageUuid) {
    this.pageUuid = pageUuid;
  }

  String getThemeName() {
    return themeName;
  }

  void setThemeName(String themeName) {
    this.themeName = themeName;
  }

  /**
   * Returns null when unset; unboxing that into a float throws NullPointerException.
   */
  Float getCanvasScale() {
    return canvasScale;
  }

  void setCanvasScale(Float canvasScale) {
    this.canvasScale = canvasScale;
  }

  String getContents() {
    return contents;
  }

  void setContents(String contents) {
    this.contents = contents;
  }

  boolean isUseLabelColor() {
    return useLabelColor;
  }

  void setUseLabelColor(boolean useLabelColor) {
    this.useLabelColor = useLabelColor;
  }

  int getLabelColor() {
    return labelColor;
  }

  void setLabelColor(int labelColor) {
    this.labelColor = labelColor;
  }

  Integer getPen0Color() {
    return pen0Color;
  }

  void setPen0Color(Integer pen0Color) {
    this.pen0Color = pen0Color;
  }

  Integer getPen1Color() {
    return pen1Color;
  }

  void setPen1Color(Integer pen1Color) {
    this.pen1Color = pen1Color;
  }

  Integer getPen2Color() {
    return pen2Color;
  }

  void setPen2Color(Integer pen2Color) {
    this.pen2Color = pen2Color;
  }

  void setPenColorList(List<Integer> penColorList) {
    this.penColorList = penColorList;
  }

  Integer getBackgroundColor() {
    return backgroundColor;
  }

  void setBackgroundColor(Integer backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  List<Integer> getPen0ColorList() {
    return pen0ColorList;
  }

  void setPen0ColorList(List<Integer> pen0ColorList) {
    this.pen0ColorList = pen0ColorList;
  }

  List<Integer> getPen1ColorList() {
    return pen1ColorList;
  }

  void setPen1ColorList(List<Integer> pen1ColorList) {
    this.pen1ColorList = pen1ColorList;
  }

  List<Integer> getPen2ColorList() {
    return pen2ColorList;
  }

  void setPen2ColorList(List<Integer> pen2ColorList) {
    this.pen2ColorList = pen2ColorList;
  }

  void setBranchColor(Integer branchColor) {
    this.branchColor = branchColor;
  }

  void setBorderColor(Integer borderColor) {
    this.borderColor = borderColor;
  }

  /**
   * FileMetaFactory does not keep the folder id it reads, so this is always 0, the primary folder.
   */
  int getFolderId() {
    return folderId;
  }
}
