/*
 * Converts the default toolbar configuration's icon padding, icon width and spacer width into
 * pixels by multiplying each by the board view's display density, once in the constructor.
 * Subclasses read these cached sizes through final getters, and the values are not recomputed if
 * the density or configuration changes later.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.config.DefaultToolbarConfig;
import com.galvivel.app.mbpro.config.IToolbarConfig;
import com.galvivel.app.mbpro.view.BaseBoardView;

abstract class AbstractBaseToolbarController {
	private IToolbarConfig mToolbarConfig;
	private float mDensity;
	private float mIconPadding;
	private float mIconWidth;
	private float mSpacerWidth;
	private BaseBoardView mMainView;

	protected final float getDensity() {
		return mDensity;
	}

	protected final float getIconPadding() {
		return mIconPadding;
	}

	protected final float getIconWidth() {
		return mIconWidth;
	}

	protected final float getIconHeight() {
		// Icons are treated as squares, so the height reuses the scaled icon width.
		return mIconWidth;
	}

	protected final float getSpacerWidth() {
		return mSpacerWidth;
	}

	protected final float getButtonDefaultSpaceWidth() {
		// The gap between buttons is one third of the spacer width; a 30 px spacer gives 10 px
		// gaps.
		return mSpacerWidth / 3.0f;
	}

	protected final BaseBoardView getMainView() {
		return mMainView;
	}

	protected AbstractBaseToolbarController(BaseBoardView mainView) {
		mMainView = mainView;
		mToolbarConfig = new DefaultToolbarConfig();
		mDensity = mainView.getContext().getResources().getDisplayMetrics().density;
		mIconPadding = mToolbarConfig.getIconPadding() * mDensity;
		mIconWidth = mToolbarConfig.getIconWidth() * mDensity;
		mSpacerWidth = mToolbarConfig.getIconSpacerWidth() * mDensity;
	}

}
