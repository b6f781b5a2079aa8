/*
 * Mirrors p1 horizontally about p0 and keeps its y, for the base class's fix() hook.
 */
package com.galvivel.app.mbpro.view.button.icon;

public class RedoIcon extends AbstractUndoRedoIcon {
  @Override
  final protected XPoint fix(XPoint p0, XPoint p1) {
    // x equals 2·p0.x − p1.x: for example, p0.x 10 and p1.x 30 give −10.
    final float x = (p1.getX() - p0.getX()) * (-1f) + p0.getX();
    return new XPoint(x, p1.getY());
  }
}
