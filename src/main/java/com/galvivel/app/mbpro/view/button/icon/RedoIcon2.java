/*
 * Passes SVGRes.SVG_REDO to the shared undo/redo base constructor.
 */
package com.galvivel.app.mbpro.view.button.icon;

import com.galvivel.app.mbpro.icon.SVGRes;

public class RedoIcon2 extends AbstractUndoRedoIcon2 {
  public RedoIcon2() {
    super(SVGRes.SVG_REDO);
  }
}
