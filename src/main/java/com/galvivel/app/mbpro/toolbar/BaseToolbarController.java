/*
 * Holds the toolbar's bounds rectangle, which subclass layout sets and tap code tests against.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.RectF;

import com.galvivel.app.mbpro.view.BaseBoardView;

abstract class BaseToolbarController extends AbstractBaseToolbarController
		implements IPositionFixedToolbarController {
	private RectF _bounds;

	public final void setBounds(RectF bounds) {
		_bounds = bounds;
	}

	public final RectF getBounds() {
		// Before any layout an empty rectangle is created and returned, so hit tests fail instead
		// of throwing.
		if (_bounds == null) {
			_bounds = new RectF();
		}
		return _bounds;
	}

	abstract protected void doLayout();

	protected BaseToolbarController(BaseBoardView mainView) {
		super(mainView);
	}

}
