/*
 * Runs a fixed row of six colour buttons, used in map mode to pick a branch colour. The
 * constructor builds the buttons and groups them, then registers two page-model listeners: one
 * copies the page's branch palette and the theme's handle colour into the buttons, the other
 * re-runs layout. A tap on an enabled button inside the toolbar bounds becomes a BRANCH_COLOR
 * event for the action listeners. An internal listener marks the tapped button selected.
 * updateToolbarState enables the buttons only while a branch is selected, and it selects the
 * button that matches that branch's colour.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.controller.IActionListenerForTapSound;
import com.galvivel.app.mbpro.controller.ITapSound;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.button.AbstractBaseButton;
import com.galvivel.app.mbpro.view.button.ButtonGroup;
import com.galvivel.app.mbpro.view.button.ColorButton;
import com.galvivel.app.mbpro.view.button.ISelectableBaseButton;
import com.galvivel.app.mbpro.view.button.SpacerButton;

import java.util.ArrayList;
import java.util.List;

public class BranchToolbarController extends BaseToolbarController implements
		ITapSound {
	/**
	 * Number of colour buttons created; palette entries beyond this count are ignored.
	 */
	private static int BUTTON_COUNT = 6;
	private boolean _toolBarVisible;
	private final List<ColorButton> mColorButtonList;
	private final List<IActionListenerForTapSound> listenerList = new ArrayList<>();
	private final List<ToolbarActionListener> mListenerList = new ArrayList<>();

	@Override
	public final boolean isPositionLeft() {
		return true;
	}

	@Override
	public final void addActionListenerForTapSound(
			IActionListenerForTapSound listener) {
		listenerList.add(listener);
	}

	private void performTapSoundAction() {
		for (IActionListenerForTapSound listener : listenerList) {
			listener.buttonTapped();
		}
	}

	@Override
	protected final void doLayout() {
		// Here the full spacer width is the spacer button width, and no extra gap is added between
		// buttons.
		float buttonDefaultSpaceWidth = getSpacerWidth();
		float iconWidth = getIconWidth();
		float iconHeight = getIconHeight();
		boolean positionLeft = isPositionLeft();
		// isPositionLeft always returns true in this class, so only the else branch runs.
		if (!positionLeft) {
			float allLineWidth = 0;
			for (AbstractBaseButton btn : mColorButtonList) {
				if (btn instanceof SpacerButton) {
					allLineWidth += buttonDefaultSpaceWidth;
				} else {
					allLineWidth += iconWidth;
				}
			}
			float x = 0;
			float toolbarMarginX = getMainView().getWidth() - allLineWidth;
			float toolbarMarginY = getIconPadding() + getIconHeight() / 2;
			for (AbstractBaseButton btn : mColorButtonList) {
				if (btn instanceof SpacerButton) {
					btn.setX(toolbarMarginX + x);
					btn.setY(toolbarMarginY);
					btn.setWidth(buttonDefaultSpaceWidth);
					btn.setHeight(iconHeight);
					x += buttonDefaultSpaceWidth;
				} else {
					btn.setX(toolbarMarginX + x);
					btn.setY(toolbarMarginY);
					btn.setWidth(iconWidth);
					btn.setHeight(iconHeight);
					x += iconWidth;
				}
			}
			setBounds(new RectF(
			toolbarMarginX - iconWidth / 2, toolbarMarginY - iconHeight / 2,
					toolbarMarginX + x - iconWidth / 2, toolbarMarginY
							+ iconHeight * 1 - iconHeight / 2));
		} else {
			float x = 0;
			// Icon X is set after incrementing, as x rather than toolbarMarginX + x. With a 48 px
			// icon, six buttons get X values 48, 96 … 288.
			float toolbarMarginX = iconWidth;
			float toolbarMarginY = getIconPadding() + getIconHeight() / 2;
			for (AbstractBaseButton btn : mColorButtonList) {
				if (btn instanceof SpacerButton) {
					btn.setX(toolbarMarginX + x);
					btn.setY(toolbarMarginY);
					btn.setWidth(buttonDefaultSpaceWidth);
					btn.setHeight(iconHeight);
					x += buttonDefaultSpaceWidth;
				} else {
					x += iconWidth;
					btn.setX(x);
					btn.setY(toolbarMarginY);
					btn.setWidth(iconWidth);
					btn.setHeight(iconHeight);
				}
			}
			// Continuing that trace, the bounds run from 24 to 48 + 288 - 24 = 312, covering each
			// button's half-icon extent around its centre.
			setBounds(new RectF(
			iconWidth - iconWidth / 2, toolbarMarginY - iconHeight / 2,
					iconWidth + x - iconWidth / 2, toolbarMarginY + iconHeight
							* 1 - iconHeight / 2));
		}
	}

	public final boolean onSingleTapUp(MotionEvent e) {
		return procTapEvent(e, false);
	}

	public final boolean onDoubleTap(MotionEvent e) {
		return procTapEvent(e, true);
	}

	public final void updateToolbarState() {
		MapViewController controller = getMainView().getMapViewController();
		// Every button is enabled while any branch is selected, and disabled otherwise.
		boolean anyBranchSelected = controller.isAnyBranchSelected();
		for (ColorButton btn : mColorButtonList) {
			btn.setEnabled(anyBranchSelected);
		}
		Integer selectedBranchColor = controller.getSelectedBranchColor();
		if (selectedBranchColor != null) {
			// Only the first button whose colour matches is selected, even if the palette holds
			// duplicates; with no match the selection is left as it was.
			boolean done = false;

			for (ColorButton btn : mColorButtonList) {
				if (done == false && btn.getColor() == selectedBranchColor) {
					btn.setSelected(true);
					done = true;
				}
			}
		}

		getMainView().doDrawAsOptimized();
	}

	/**
	 * Hiding also disables the buttons. Showing does not re-enable them; updateToolbarState does
	 * that.
	 */
	public final void hideToolbar() {
		for (ColorButton btn : mColorButtonList) {
			btn.setEnabled(false);
		}
		_toolBarVisible = false;
	}

	public final void showToolbar() {
		_toolBarVisible = true;
	}

	private boolean procTapEvent(MotionEvent e, boolean doubleTap) {
		// Taps are handled only in map mode, while visible and inside the toolbar bounds. Any tap
		// inside the bounds is consumed and causes a redraw, even if it hits no button.
		if (getMainView().isMapMode() == false) {
			return false;
		}
		if (_toolBarVisible == false) {
			return false;
		}
		if (getBounds().contains(e.getX(), e.getY()) == false) {
			return false;
		}
		for (AbstractBaseButton btn : mColorButtonList) {
			// Spacers and disabled buttons never fire.
			if (btn instanceof SpacerButton == false) {
				if (btn.isEnabled() == false) {
					continue;
				}
			} else {
				continue;
			}

			// Every enabled button containing the point fires, so overlapping bounds would produce
			// more than one event.
			if (btn.getBounds().contains(e.getX(), e.getY()) != false) {
				ToolbarActionEvent event = new ToolbarActionEvent();
				event.setButton(btn);
				event.setDoubleTap(doubleTap);
				event.setButtonType(ToolbarActionEvent.BRANCH_COLOR);
				for (ToolbarActionListener listener : mListenerList) {
					listener.actionPerformed(event);
				}
				// The tap sound plays after all action listeners have run.
				performTapSoundAction();
			}
		}
		doDraw();
		return true;
	}

	private void doDraw() {
		getMainView().doDrawAsOptimized();
	}

	public final void addActionListener(ToolbarActionListener listener) {
		mListenerList.add(listener);
	}

	public final void onMyDraw(Canvas canvas) {
		if (_toolBarVisible == false) {
			return;
		}
		for (ColorButton btn : mColorButtonList) {
			btn.onMyDraw(canvas);
		}
	}

	public BranchToolbarController(BaseBoardView mapView) {
		super(mapView);

		mapView.addModelChangeListener(new BoardViewModelChangeListener() {
			@Override
			public final void modelChanged(Page model) {
				if (model != null) {
					// A palette shorter than six entries leaves the remaining buttons with their
					// previous colours. After a page change all buttons are disabled until the
					// next state update.
					int min = Math.min(model.getBranchColorList().size(),
							BUTTON_COUNT);
					for (int i = 0; i < min; ++i) {
						mColorButtonList.get(i).setColor(
								model.getBranchColorList().get(i));
					}
					IRoThemeConfig config = XThemeConfigFactory
							.createThemeConfig(model.getThemeName());
					for (ColorButton btn : mColorButtonList) {
						btn.setEnabled(false);
						btn.setBorderColor(config.getHandleColor());
					}
					getMainView().doDrawAsOptimized();
				}
			}
		});
		// Each button starts as white at 0x20 alpha until a page supplies its palette.
		mColorButtonList = new ArrayList<ColorButton>();
		for (int i = 0; i < BUTTON_COUNT; ++i) {
			ColorButton cb = new ColorButton();
			cb.setColor(Color.argb(0x20, 0xff, 0xff, 0xff));
			mColorButtonList.add(cb);
		}
		List<AbstractBaseButton> btnList = new ArrayList<AbstractBaseButton>();
		for (ColorButton cb : mColorButtonList) {
			btnList.add(cb);
		}
		new ButtonGroup(btnList);
		// The first button is selected initially.
		mColorButtonList.get(0).setSelected(true);
		// Registered after the palette listener, so layout runs after colours are set on each page
		// change.
		mapView.addModelChangeListener(new BoardViewModelChangeListener() {
			@Override
			public final void modelChanged(Page model) {
				doLayout();
			}
		});
		addActionListener(new ToolbarActionListener() {
			@Override
			public final void actionPerformed(ToolbarActionEvent e) {
				// The tapped button is always one of the colour buttons, because procTapEvent
				// sends only those.
				ISelectableBaseButton btn = (ISelectableBaseButton) e
						.getButton();
				btn.setSelected(true);
			}
		});
		// Buttons start disabled but the toolbar starts visible, so they are drawn but ignore taps
		// until a branch is selected.
		for (ColorButton btn : mColorButtonList) {
			btn.setEnabled(false);
		}
		showToolbar();
	}
}
