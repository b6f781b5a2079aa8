/*
 * Edit toolbars share this layout, drawing and event wiring, while subclasses supply the button
 * lists and the tap handling. Layout places the buttons in one row along the bottom of the content
 * rectangle from the window border manager, at the right or left end depending on the position
 * flag. setupListeners connects the board view's command-service, page-model and size-change
 * events to state refresh, theme recolouring, layout and redraw. A visibility flag, switched by
 * showToolbar and hideToolbar, gates drawing. Tap-sound listeners and toolbar action listeners are
 * kept in separate lists.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.cmd.CmdServiceChangeEvent;
import com.galvivel.app.mbpro.cmd.CmdServiceChangeListener;
import com.galvivel.app.mbpro.controller.IActionListenerForTapSound;
import com.galvivel.app.mbpro.controller.ITapSound;
import com.galvivel.app.mbpro.controller.IWindowBorderManager;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.button.AbstractIconToolButton;
import com.galvivel.app.mbpro.view.button.IBaseButton;
import com.galvivel.app.mbpro.view.button.SpacerButton;
import com.galvivel.app.mbpro.view.button.ToolButton;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractEditToolbarController extends BaseToolbarController
		implements IToolbarController, ITapSound {
	private final IWindowBorderManager mWindowBorderManager;
	private boolean _toolBarVisible;
	private boolean _locationLeft;
	private final List<IActionListenerForTapSound> listenerList = new ArrayList<>();
	/**
	 * Action listeners that subclasses read through getToolBarActionListenerList to dispatch tap
	 * events; the list is created in the constructor.
	 */
	private final List<ToolbarActionListener> mListenerList;

	@Override
	public final void addActionListenerForTapSound(
			IActionListenerForTapSound listener) {
		listenerList.add(listener);
	}

	/**
	 * Notifies every tap-sound listener in registration order, for subclasses to call after
	 * handling a tap.
	 */
	protected final void performTapSoundAction() {
		for (IActionListenerForTapSound listener : listenerList) {
			listener.buttonTapped();
		}
	}

	@Override
	public final boolean isPositionLeft() {
		return _locationLeft;
	}

	@Override
	public final void setPositionLeft(boolean locationLeft) {
		// Layout is redone and a redraw is requested at once, so the row moves to the other end
		// immediately.
		_locationLeft = locationLeft;
		doLayout();
		getMainView().doDrawAsOptimized();
	}

	abstract protected List<ToolButton> getToolButtonList();

	abstract protected boolean procTapEvent(MotionEvent e, boolean doubleTap);

	/**
	 * Hook whose default draws the same buttons that are laid out and recoloured; subclasses can
	 * override it to draw a different set.
	 */
	protected List<ToolButton> getToolButtonListWhenDraw() {
		return getToolButtonList();
	}

	protected final void doDraw() {
		getMainView().doDrawAsOptimized();
	}

	abstract protected List<ToolButton> createToolButtonListOnTheLeft();

	abstract protected List<ToolButton> createToolButtonListOnTheRight();

	/**
	 * ThemeConfigのForegroundColorを各アイコンボタンに反映させるメソッド。
	 */
	protected final void changeIconToolButtonForegroundColor() {
		BaseBoardView boardView = getMainView();
		Page model = boardView.getPage();
		// With no page loaded nothing changes, and only buttons of the icon type receive the theme
		// config.
		if (model != null) {

			IRoThemeConfig config = XThemeConfigFactory
					.createThemeConfig(model.getThemeName());

			for (ToolButton btn : getToolButtonList()) {
				if (btn instanceof AbstractIconToolButton) {
					((AbstractIconToolButton) btn).setThemeConfig(config);
				}
			}
		}
	}

	protected void setupMenus() {
		for (ToolButton btn : getToolButtonList()) {
			// Every button starts enabled and visible, and updateToolbarState is then applied on
			// top of this baseline.
			btn.setEnabled(true);
			btn.setVisible(true);
		}
		updateToolbarState();
	}

	public final boolean onSingleTapUp(MotionEvent e) {
		return procTapEvent(e, false);
	}

	public final boolean onDoubleTap(MotionEvent e) {
		return procTapEvent(e, true);
	}

	/**
	 * Each call registers three new listeners, so calling it twice would run every refresh twice.
	 */
	protected final void setupListeners() {
		BaseBoardView boardView = getMainView();

		boardView.getCmdService().addChangeListener(
				new CmdServiceChangeListener() {
					@Override
					public final void stateChanged(CmdServiceChangeEvent event) {
						updateToolbarState();
					}
				});
		boardView.addModelChangeListener(new BoardViewModelChangeListener() {

			@Override
			public final void modelChanged(Page model) {
				// A null page is ignored, so the toolbar keeps its previous colours and state.
				if (model != null) {
					changeIconToolButtonForegroundColor();
					updateToolbarState();
					doDraw();
				}
			}
		});
		boardView
				.addViewSizeChangeListener(new ViewSizeChangeListener() {

					@Override
					public final void sizeChanged(View view) {
						// A size change only recomputes positions; no redraw is requested here.
						doLayout();
					}
				});
	}

	@Override
	protected final void doLayout() {
		// Without a border manager there is no content rectangle, so buttons keep their prior
		// positions.
		if (mWindowBorderManager == null) {
			return;
		}
		doLayout(mWindowBorderManager.getContentRectF());
	}

	/**
	 * レイアウトを設定します.
	 * <p>
	 * 各ボタンのX,Y座標、幅、高さを設定します。また、ボタンの幅をもとに Boundsも設定します。<br>
	 * ※ただし X座標の値には依存せず、幅(width)を用いて計算しているため、<br>
	 * 柔軟なボタン配置にするには setX(x)で完全なBoundsを組み立てる必要があります。
	 * </p>
	 */
	private void doLayout(RectF contentViewRect) {

		// A content area narrower or shorter than one pixel, such as an unmeasured view, skips
		// layout.
		if (contentViewRect.right - contentViewRect.left < 1
				|| contentViewRect.bottom - contentViewRect.top < 1) {
			return;
		}

		float buttonDefaultSpaceWidth = getButtonDefaultSpaceWidth();
		float spacerWidth = getSpacerWidth();
		float iconWidth = getIconWidth();
		float iconHeight = getIconHeight();

		// Right-hand row, traced with three icons and one spacer, icon 48, spacer 30, gap 10:
		// allSpaceWidth is 10*3 = 30, allLineWidth is 30 + 48*3 = 174 and allWidth is 204. The
		// first button therefore sits 204 px left of the content's right edge, and the following
		// buttons step rightwards.
		if (!isPositionLeft()) {
			float x = 0;
			List<ToolButton> toolbarButtonList = createToolButtonListOnTheRight();

			int spacerCount = 0;
			for (IBaseButton btn : toolbarButtonList) {
				if (btn instanceof SpacerButton) {
					++spacerCount;
				}
			}
			float allSpaceWidth = buttonDefaultSpaceWidth
					* (toolbarButtonList.size() - 1);
			float allLineWidth = spacerWidth * spacerCount + iconWidth
					* (toolbarButtonList.size() - spacerCount);
			float allWidth = allLineWidth + allSpaceWidth;

			float toolbarMarginX = contentViewRect.right - allWidth;
			// The Y value acts as the button centre, because the bounds below extend half an icon
			// above and below it. The row centre sits iconPadding plus half an icon above the
			// bottom.
			float toolbarMarginY = contentViewRect.bottom
					- (getIconPadding() + getIconHeight() / 2);

			for (IBaseButton btn : toolbarButtonList) {
				if (btn instanceof SpacerButton) {
					btn.setX(toolbarMarginX + x);
					btn.setY(toolbarMarginY);
					btn.setWidth(spacerWidth);
					btn.setHeight(iconHeight);
					x += spacerWidth;
				} else {
					btn.setX(toolbarMarginX + x);
					btn.setY(toolbarMarginY);
					btn.setWidth(iconWidth);
					btn.setHeight(iconHeight);
					x += iconWidth;
				}
				// The gap is added after every button, including the last, so the final x is
				// allWidth plus one gap.
				x += buttonDefaultSpaceWidth;
			}

			// The bounds are shifted left by half an icon to match centre-based X positions. The
			// right edge works out to the content's right edge plus one gap minus half an icon.
			setBounds(new RectF(
			toolbarMarginX - iconWidth / 2, toolbarMarginY - iconHeight / 2,
			toolbarMarginX + x - iconWidth / 2, toolbarMarginY + iconHeight
					* 1 - iconHeight / 2));
		} else {
			float x = 0;
			// In the left-hand row the first listed button goes furthest from the edge, at left +
			// allWidth, and each later button steps towards the left edge.
			List<ToolButton> toolbarButtonList = createToolButtonListOnTheLeft();

			int spacerCount = 0;
			for (IBaseButton btn : toolbarButtonList) {
				if (btn instanceof SpacerButton) {
					++spacerCount;
				}
			}
			float allSpaceWidth = buttonDefaultSpaceWidth
					* (toolbarButtonList.size() - 1);
			float allLineWidth = spacerWidth * spacerCount + iconWidth
					* (toolbarButtonList.size() - spacerCount);
			float allWidth = allLineWidth + allSpaceWidth;

			float toolbarMarginX = contentViewRect.left + allWidth;
			float toolbarMarginY = contentViewRect.bottom
					- (getIconPadding() + getIconHeight() / 2);

			for (IBaseButton btn : toolbarButtonList) {
				if (btn instanceof SpacerButton) {
					btn.setX(toolbarMarginX + x);
					btn.setY(toolbarMarginY);
					btn.setWidth(spacerWidth);
					btn.setHeight(iconHeight);
					// x decreases, so buttons are placed right to left.
					x -= spacerWidth;
				} else {
					btn.setX(toolbarMarginX + x);
					btn.setY(toolbarMarginY);
					btn.setWidth(iconWidth);
					btn.setHeight(iconHeight);
					x -= iconWidth;
				}
				x -= buttonDefaultSpaceWidth;
			}
			// The left edge is half an icon from view x = 0 rather than from the content's left,
			// and the right edge is half an icon past the first button's position.
			setBounds(new RectF(
			0 + iconWidth / 2, toolbarMarginY - iconHeight / 2, toolbarMarginX
					+ iconWidth / 2, toolbarMarginY + iconHeight * 1
					- iconHeight / 2));
		}
	}

	/**
	 * Only the flag changes: no recolouring, state refresh or redraw.
	 */
	protected final void setToolBarVisible(boolean toolBarVisible) {
		_toolBarVisible = toolBarVisible;
	}

	protected final boolean isToolBarVisible() {
		return _toolBarVisible;
	}

	/**
	 * Hiding only clears the flag; the next redraw simply skips the buttons.
	 */
	public final void hideToolbar() {
		_toolBarVisible = false;
	}

	public final void showToolbar() {
		// The theme colour is reapplied before the flag is set and the state is refreshed, so a
		// page change made while hidden is reflected.
		changeIconToolButtonForegroundColor();
		_toolBarVisible = true;
		updateToolbarState();
	}

	protected final List<ToolbarActionListener> getToolBarActionListenerList() {
		return mListenerList;
	}

	public final void addActionListener(ToolbarActionListener listener) {
		mListenerList.add(listener);
	}

	/**
	 * 個々のボタンをonMyDrawするメソッド。
	 *
	 * @param canvas
	 */
	public final void onMyDraw(Canvas canvas) {
		// A hidden toolbar draws nothing.
		if (_toolBarVisible == false) {
			return;
		}
		for (ToolButton btn : getToolButtonListWhenDraw()) {
			btn.onMyDraw(canvas);
		}
	}

	/**
	 * windowBorderManager may be null, in which case doLayout leaves positions unchanged.
	 */
	AbstractEditToolbarController(BaseBoardView mainView,
			IWindowBorderManager windowBorderManager) {
		super(mainView);
		mListenerList = new ArrayList<>();
		mWindowBorderManager = windowBorderManager;
	}

}
