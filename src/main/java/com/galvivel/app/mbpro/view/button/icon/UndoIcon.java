/*
 * fix() returns p1 unchanged, so no point is moved.
 */
package com.galvivel.app.mbpro.view.button.icon;

public class UndoIcon extends AbstractUndoRedoIcon {
  @Override
  protected XPoint fix(XPoint p0, XPoint p1) {
    return p1;
  }
}
