/*
 * Passes SVGRes.SVG_UNDO to the shared undo/redo base constructor.
 */
package com.galvivel.app.mbpro.view.button.icon;

import com.galvivel.app.mbpro.icon.SVGRes;

public class UndoIcon2 extends AbstractUndoRedoIcon2 {
  public UndoIcon2() {
    super(SVGRes.SVG_UNDO);
  }
}
