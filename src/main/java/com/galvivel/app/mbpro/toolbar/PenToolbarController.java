/*
 * Runs the pen toolbar of the board view: a select button, three pen buttons and an eraser button
 * laid out in one row near the top of the editor content area, drawn on request, and turned into
 * tool selection by taps. Taps arrive through onSingleTapUp or onDoubleTap, are hit-tested against
 * mButtonList0, and become ToolbarActionEvents sent to the internal listener list. The listener
 * added in the constructor marks the tapped button selected and, on a double tap on a pen,
 * forwards a pen-config request to the board view's action listeners. The current tool is read
 * back as an integer by getMode and written by setMode. Pen colours, stroke widths, icons and
 * theme colours are refreshed by updateUI whenever the page or the pen config model changes.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.config.CurrentSelectedPenConfig;
import com.galvivel.app.mbpro.config.DefaultPenStrokeWidthModel;
import com.galvivel.app.mbpro.config.IPenConfigModel;
import com.galvivel.app.mbpro.config.PenConfigModelChangeListener;
import com.galvivel.app.mbpro.controller.IActionListenerForTapSound;
import com.galvivel.app.mbpro.controller.IEditorWindowBorderManager;
import com.galvivel.app.mbpro.controller.IModeController;
import com.galvivel.app.mbpro.controller.ITapSound;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewActionEvent;
import com.galvivel.app.mbpro.event.BoardViewActionListener;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.button.AbstractBaseButton;
import com.galvivel.app.mbpro.view.button.ButtonGroup;
import com.galvivel.app.mbpro.view.button.IBaseButton;
import com.galvivel.app.mbpro.view.button.ISelectableBaseButton;
import com.galvivel.app.mbpro.view.button.IconButton;
import com.galvivel.app.mbpro.view.button.SpacerButton;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.PenBoldIcon;
import com.galvivel.app.mbpro.view.button.icon.PenLightIcon;
import com.galvivel.app.mbpro.view.button.icon.PenRegularIcon;

import java.util.ArrayList;
import java.util.List;

public class PenToolbarController extends BaseToolbarController
		implements IModeController, ITapSound {

	/**
	 * Receivers of buttonTapped, notified once for each tap that lands on a button in
	 * procTapEvent; entries are never removed.
	 */
	private List<IActionListenerForTapSound> listenerList = new ArrayList<IActionListenerForTapSound>();
	@Override
	public void addActionListenerForTapSound(IActionListenerForTapSound listener) {
		listenerList.add(listener);
	}

	/**
	 * Shared by every controller instance; setupIcon picks one of these three by the pen's stroke
	 * width.
	 */
	private static AbstractIcon PEN_LIGHT_ICON = new PenLightIcon();
	private static AbstractIcon PEN_REGULAR_ICON = new PenRegularIcon();
	private static AbstractIcon PEN_BOLD_ICON = new PenBoldIcon();

	private void performTapSoundAction() {
		for (IActionListenerForTapSound listener : listenerList) {
			listener.buttonTapped();
		}
	}

	private final IEditorWindowBorderManager mEditorWindowBorderManager;

	private final SelectButton mSelectButton;
	private final PenButton mPenButton0;
	private final PenButton mPenButton1;
	private final PenButton mPenButton2;
	private final EraserButton mEraserButton;

	/**
	 * Fixed hit-test and drawing order: all five buttons plus two spacers, select button included
	 * whatever the select mode, which is why the select button's enabled flag has to track the
	 * select mode. These spacers are separate instances from the ones doLayout positions.
	 */
	private final List<IconButton> mButtonList0;

	/**
	 * Gates tap handling only: procTapEvent ignores taps while this is false, but onMyDraw draws
	 * regardless.
	 */
	private boolean _toolBarVisible;

	/**
	 * Wraps a pen index (0 to 2) in the request event that the double-tap handler forwards to the
	 * board view listeners.
	 */
	private final BoardViewActionEvent createMainViewActionEvent(int code) {
		return BoardViewActionEvent
				.getInstanceWhenShowNodeEditorPenConfigDialogRequestOccurred(
						code);
	}

	/**
	 * Sets each button's centre and size in one row and sets the toolbar bounds that procTapEvent
	 * tests first. The button list is rebuilt on each call, so the select button and its spacer
	 * are only placed while select mode is on. Runs on every view size change and on every call to
	 * setSelectModeEnabled.
	 */
	@Override
	protected void doLayout() {

		final RectF bounds = mEditorWindowBorderManager.getContentRectF();

		final float pad = getIconPadding();

		// isPositionLeft as written in this class returns true, so this left-anchored branch is
		// the one taken here.
		if (isPositionLeft()) {
			
			float startX;
			float startY;
			float itemWidth;
			

			// buttons List
			final List<IconButton> buttonList = new ArrayList<IconButton>();
			buttonList.add(mEraserButton);
			buttonList.add(new SpacerButton());
			buttonList.add(mPenButton2);
			buttonList.add(mPenButton1);
			buttonList.add(mPenButton0);
			if (this.isSelectModeEnabled()) {
				buttonList.add(new SpacerButton());
				buttonList.add(mSelectButton);
			}

			// sum
			float sum = 0.0f;
			for (IconButton button : buttonList) {
				sum += (button instanceof SpacerButton) ? getSpacerWidth()
						: getIconWidth();
			}

			// The first item sits at left + sum and each later one is shifted left by its own
			// width; with the numbers above the eraser is at left+170, the spacer at left+130, pen
			// 2 at left+120, pen 1 at left+80 and pen 0 at left+40.
			startX = bounds.left + sum;
			// Y is the vertical centre of the row: content top plus padding plus half an icon
			// height.
			startY = bounds.top + pad + getIconHeight() / 2f;
			float x = 0.0f;
			// buttons are placed from right to left
			for (IconButton button : buttonList) {
				itemWidth = (button instanceof SpacerButton) ? getSpacerWidth()
						: getIconWidth();
				button.setX(startX + x);
				button.setY(startY);
				
				button.setWidth((button instanceof SpacerButton) ? getSpacerWidth()
						:getIconWidth());
				button.setHeight(getIconHeight());
				
				x -= itemWidth;
			}
			
			// The left edge is a fixed half icon width from zero, not offset by the content rect,
			// while the right edge lies half an icon past the eraser's x; the height is one icon.
			float left = getIconWidth() / 2f + 0.0f;
			float top = startY - getIconHeight() / 2f;
			float right = startX + getIconWidth() / 2f;
			float bottom = top  + getIconHeight();

			
			setBounds(new RectF(left, top, right, bottom));

		} else {
			
			float x = 0;
			
			float startX;
			float startY;
			float itemWidth;
			

			// buttons List
			final List<IconButton> buttonList = new ArrayList<IconButton>();
			if (this.isSelectModeEnabled()) {
				buttonList.add(mSelectButton);
				buttonList.add(new SpacerButton());
			}
			buttonList.add(mPenButton0);
			buttonList.add(mPenButton1);
			buttonList.add(mPenButton2);
			buttonList.add(new SpacerButton());
			buttonList.add(mEraserButton);
			
			// sum
			float sum = 0.0f;
			for (IconButton button : buttonList) {
				sum += (button instanceof SpacerButton) ? getSpacerWidth()
						: getIconWidth();
			}

			// Anchors the row so that its total width ends at the right edge of the content rect;
			// x then grows by each item's width.
			startX = bounds.right - sum;
			startY = bounds.top + pad + getIconHeight() / 2f;
			
			for (IconButton button : buttonList) {
				itemWidth = (button instanceof SpacerButton) ? getSpacerWidth()
						: getIconWidth();
				button.setX(startX + x);
				button.setY(startY);
				
				button.setWidth((button instanceof SpacerButton) ? getSpacerWidth()
						:getIconWidth());
				button.setHeight(getIconHeight());
				
				x += itemWidth;	
			}
			

			// Spans from half an icon left of the first item to half an icon left of where a next
			// item would start, one icon high.
			final float left = startX - getIconWidth() / 2f;
			final float top = startY - getIconHeight() / 2f;
			final float right = startX + x - getIconWidth() / 2f;
			final float bottom = top + 1.0f * getIconHeight();

			setBounds(new RectF(left, top, right, bottom));

		}

	}

	/**
	 * Builds the buttons with colours from the pen config model and the default stroke width.
	 * Registers listeners for page changes, view resizes, toolbar taps and pen config changes.
	 * Ends with pen 0 selected, the select button disabled, the pens and eraser enabled, the UI
	 * refreshed and the toolbar hidden. The body itself never calls doLayout; placement comes from
	 * the size-change listener or setSelectModeEnabled.
	 */
	public PenToolbarController(final BaseBoardView baseBoardView,
			final IEditorWindowBorderManager editorWindowBorderManager) {

		super(baseBoardView);

		mEditorWindowBorderManager = editorWindowBorderManager;
		editorWindowBorderManager.setPenToolbarController(this);

		// A page model change re-reads pen colours, stroke widths and theme colours.
		baseBoardView.addModelChangeListener(new BoardViewModelChangeListener() {
			@Override
			public void modelChanged(Page model) {
				updateUI();
			}
		});

		mSelectButton = new SelectButton();

		// Only a starting width; updateUI at the end replaces it with each pen's own width from
		// the config model.
		final float defaultPenStrokeWidth = DefaultPenStrokeWidthModel
				.createDefaultPenStrokeWidth();
		final IPenConfigModel penConfigModel = this.getPenConfigModel();

		mPenButton0 = createColorButton(
				0,
				penConfigModel.getColor0(),
				defaultPenStrokeWidth);
		mPenButton1 = createColorButton(
				1,
				penConfigModel.getColor1(),
				defaultPenStrokeWidth);
		mPenButton2 = createColorButton(
				2,
				penConfigModel.getColor2(),
				defaultPenStrokeWidth);

		// Icons depend on stroke width, so they are chosen only after the width is set.
		setupIcon(mPenButton0);
		setupIcon(mPenButton1);
		setupIcon(mPenButton2);

		mEraserButton = new EraserButton();

		{
			final List<AbstractBaseButton> buttonList = new ArrayList<AbstractBaseButton>();
			buttonList.add(mSelectButton);
			buttonList.add(mPenButton0);
			buttonList.add(mPenButton1);
			buttonList.add(mPenButton2);
			buttonList.add(mEraserButton);
			new ButtonGroup(buttonList);
		}

		mPenButton0.setSelected(true);

		mButtonList0 = new ArrayList<IconButton>();
		mButtonList0.add(mSelectButton);
		mButtonList0.add(new SpacerButton());
		mButtonList0.add(mPenButton0);
		mButtonList0.add(mPenButton1);
		mButtonList0.add(mPenButton2);
		mButtonList0.add(new SpacerButton());
		mButtonList0.add(mEraserButton);


		// Positions derive from the content rect, so every size change of the board view triggers
		// a fresh layout.
		baseBoardView.addViewSizeChangeListener(new ViewSizeChangeListener() {
			@Override
			public void sizeChanged(View view) {
				doLayout();
			}
		});
		// Sole internal toolbar listener. It selects the tapped button; the cast requires every
		// fired button to be selectable. Only on a double tap on one of the three pens does it
		// also build the pen-config request from that pen's index and deliver it to every board
		// view action listener.
		this.addActionListener(new ToolbarActionListener() {
			@Override
			public void actionPerformed(ToolbarActionEvent e) {
				((ISelectableBaseButton) e.getButton()).setSelected(true);
				if (e.isDoubleTap()) {
					PenButton penButton = findPenButton(e);
					if (penButton != null) {
						final BoardViewActionEvent mainViewEvent = createMainViewActionEvent(penButton
								.getButtonIndex());
						for (BoardViewActionListener bvListener : getMainView()
								.getActionListenerList()) {
							bvListener.actionPerformed(mainViewEvent);
						}
					}
				}
			}
		});

		// Colour or width edits in the pen config model refresh the buttons at once.
		this.getPenConfigModel().addChangeListener(
				new PenConfigModelChangeListener() {
					@Override
					public void valueChanged() {
						updateUI();
					}
				});

		// _selectModeEnabled is still false at this point, so the select button starts disabled.
		if (isSelectModeEnabled()) {
			mSelectButton.setEnabled(true);
		} else {
			mSelectButton.setEnabled(false);
		}
		mPenButton0.setEnabled(true);
		mPenButton1.setEnabled(true);
		mPenButton2.setEnabled(true);
		mEraserButton.setEnabled(true);
		updateUI();
		// Starts hidden: procTapEvent ignores taps until showToolbar is called.
		hideToolbar();
	}

	/**
	 * False by default; turning it on adds the select button to the row and lets setMode choose
	 * mode 4.
	 */
	private boolean _selectModeEnabled;

	public boolean isSelectModeEnabled() {
		return _selectModeEnabled;
	}

	/**
	 * Keeps the flag, the select button's enabled state and the layout in step. Turning select
	 * mode off also forces mode 0 (pen 0), so the select button cannot stay selected while it is
	 * disabled and left out of the row.
	 */
	public void setSelectModeEnabled(final boolean isSelectModeEnabled) {
		_selectModeEnabled = isSelectModeEnabled;
		if (isSelectModeEnabled == true) {
			mSelectButton.setEnabled(true);
		} else {
			mSelectButton.setEnabled(false);
		}
		doLayout();

		if (isSelectModeEnabled == false) {
			this.setMode(0);
		}
	}	


	/**
	 * Fills a fresh object from the selected pen; if the eraser, the select button or nothing is
	 * selected, it is returned with neither colour nor width set.
	 */
	public CurrentSelectedPenConfig getCurrentSelectedPenConfig() {
		final CurrentSelectedPenConfig result = new CurrentSelectedPenConfig();
		final PenButton selectedPenButton = this.findSelectedPenButton();
		if (selectedPenButton != null) {
			result.setColor(selectedPenButton.getPenColor());
			result.setStrokeWidth(selectedPenButton.getPenStrokeWidth());
		}
		return result;
	}

	private IPenConfigModel getPenConfigModel() {
		return getMainView().getPenConfigModel();
	}

	/**
	 * Touches only the new button: PenButton.getInstance supplies it for the code, then colour and
	 * width are applied.
	 */
	private static PenButton createColorButton(final int code,
			final int penColor, float strokeWidth) {
		PenButton button = PenButton.getInstance(code);
		button.setPenColor(penColor);
		button.setPenStrokeWidth(strokeWidth);
		return button;
	}

	/**
	 * Converts the stroke width to a scale value and picks an icon by which third of the range up
	 * to max + 1 it falls in. Example: max 29 gives l = 30, so values below 10 get the light icon,
	 * 10 up to below 20 the regular icon, and everything else, including any negative value, the
	 * bold icon.
	 */
	private void setupIcon(final PenButton penButton) {
		// set icon
		final IPenConfigModel penConfigModel = this.getPenConfigModel();
		final float i = penConfigModel.getPenStrokeWidthModel()
				.getPenStrokeWidthUtils()
				.findValueFromStrokeWidth(penButton.getPenStrokeWidth());
		final float l = penConfigModel.getPenStrokeWidthModel().getMaxValue() + 1;
		if (0.0f <= i && i < l / 3.0f) {
			penButton
					.setIcon(PEN_LIGHT_ICON);
		} else if (l / 3.0f <= i && i < l / 3.0f * 2.0f) {
			penButton.setIcon(PEN_REGULAR_ICON);
		} else {
			penButton
					.setIcon(PEN_BOLD_ICON);
		}

	}

	/**
	 * Refreshes every button from the current models and ends with a redraw.
	 */
	private void updateUI() {
		final PenButton[] array = {
		mPenButton0, mPenButton1, mPenButton2 };
		for (int i = 0; i < array.length; i++) {
			final PenButton penButton = array[i];

			// The index picks which config slot to read; a pen whose index is not 0 to 2 only has
			// its icon refreshed.
			final int key = penButton.getButtonIndex();
			if (key == 0) {
				mPenButton0.setPenColor(this.getPenConfigModel().getColor0());
				mPenButton0.setPenStrokeWidth(this.getPenConfigModel()
						.getStrokeWidth0());
			} else if (key == 1) {
				mPenButton1.setPenColor(this.getPenConfigModel().getColor1());
				mPenButton1.setPenStrokeWidth(this.getPenConfigModel()
						.getStrokeWidth1());
			} else if (key == 2) {
				mPenButton2.setPenColor(this.getPenConfigModel().getColor2());
				mPenButton2.setPenStrokeWidth(this.getPenConfigModel()
						.getStrokeWidth2());
			}

			// Runs after the width update so the icon matches the new width.
			setupIcon(penButton);
		}

		// Page colours override the config model colours set above; stroke widths stay as read
		// from the config model.
		final Page basePage = getPenConfigModel().getPage();
		if (basePage != null) {
			mPenButton0.setPenColor(basePage.getPen0Color());
			mPenButton1.setPenColor(basePage.getPen1Color());
			mPenButton2.setPenColor(basePage.getPen2Color());

			// The theme is looked up by the page's theme name; its handle colour tints the icon
			// and border of all five buttons.
			final IRoThemeConfig themeConfig = XThemeConfigFactory
					.createThemeConfig(basePage.getThemeName());

			final MyBorderButton[] buttonArray = { mSelectButton, mPenButton0,
					mPenButton1, mPenButton2, mEraserButton };

			for (MyBorderButton button : buttonArray) {
				button.getIconPaint().setColor(themeConfig.getHandleColor());
				button.setBorderColor(themeConfig.getHandleColor());
			}
		} else {

			// Alpha 0: with no page the buttons keep their positions and hit areas but are painted
			// invisibly.
			final int transparent = Color.argb(0, 0, 0, 0);

			mPenButton0.setPenColor(transparent);
			mPenButton1.setPenColor(transparent);
			mPenButton2.setPenColor(transparent);

			final MyBorderButton[] buttonArray = { mSelectButton, mPenButton0,
					mPenButton1, mPenButton2, mEraserButton };

			for (MyBorderButton button : buttonArray) {
				button.getIconPaint().setColor(transparent);
				button.setBorderColor(transparent);
			}

		}

		doDraw();

	}

	/**
	 * Both tap entry points share procTapEvent; only the double-tap flag differs.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		return procTapEvent(e, false);
	}

	public boolean onDoubleTap(MotionEvent e) {
		return procTapEvent(e, true);
	}

	/**
	 * Checks pens in order 0, 1, 2 and returns the first selected; null when the eraser or select
	 * button holds the selection or nothing is selected.
	 */
	private PenButton findSelectedPenButton() {
		if (mPenButton0.isSelected()) {
			return mPenButton0;
		} else if (mPenButton1.isSelected()) {
			return mPenButton1;
		} else if (mPenButton2.isSelected()) {
			return mPenButton2;
		} else {
			return null;
		}
	}

	/**
	 * Maps the event's type code to a pen; any other type, such as ERASER or SELECT, gives null,
	 * so the double-tap handler ignores those buttons.
	 */
	private PenButton findPenButton(final ToolbarActionEvent toolbarActionEvent) {
		PenButton result = null;

		final int type = toolbarActionEvent.getButtonType();
		if (type == ToolbarActionEvent.PEN_0) {
			result = mPenButton0;
		} else if (type == ToolbarActionEvent.PEN_1) {
			result = mPenButton1;
		} else if (type == ToolbarActionEvent.PEN_2) {
			result = mPenButton2;
		}
		return result;
	}

	/**
	 * Only clears the flag; nothing is redrawn or laid out again.
	 */
	public void hideToolbar() {
		_toolBarVisible = false;
	}

	public void showToolbar() {
		_toolBarVisible = true;
		updateToolbarState();
	}

	/**
	 * Empty in this class, so showToolbar only sets the flag.
	 */
	@Override
	public void updateToolbarState() {
	}

	/**
	 * Mode codes: 0 to 2 for the pens, 3 for the eraser, 4 for select, 9 when nothing is selected.
	 * The eraser is checked first, so it wins if more than one button reports selected.
	 */
	@Override
	public int getMode() {
		if (mEraserButton.isSelected()) {
			return 3;
		} else if (mPenButton0.isSelected()) {
			return 0;
		} else if (mPenButton1.isSelected()) {
			return 1;
		} else if (mPenButton2.isSelected()) {
			return 2;
		} else if (mSelectButton.isSelected()) {
			return 4;
		}
		return 9;

	}

	/**
	 * Clears all five buttons, then selects the one for mode; an unknown code falls back to pen 0,
	 * and so does mode 4 while select mode is off. Example: setMode(4) with select mode off
	 * selects pen 0, and getMode then returns 0.
	 */
	@Override
	public void setMode(final int mode) {
		final List<IconButton> list = new ArrayList<IconButton>();
		list.add(mSelectButton);
		list.add(mEraserButton);
		list.add(mPenButton0);
		list.add(mPenButton1);
		list.add(mPenButton2);

		for (IconButton b : list) {
			b.setSelected(false);
		}
		if (isSelectModeEnabled()) {
			if (mode == 4) {
				mSelectButton.setSelected(true);
			} else if (mode == 3) {
				mEraserButton.setSelected(true);
			} else if (mode == 0) {
				mPenButton0.setSelected(true);
			} else if (mode == 1) {
				mPenButton1.setSelected(true);
			} else if (mode == 2) {
				mPenButton2.setSelected(true);
			} else {
				mPenButton0.setSelected(true);
			}
		} else {
			if (mode == 3) {
				mEraserButton.setSelected(true);
			} else if (mode == 0) {
				mPenButton0.setSelected(true);
			} else if (mode == 1) {
				mPenButton1.setSelected(true);
			} else if (mode == 2) {
				mPenButton2.setSelected(true);
			} else {
				mPenButton0.setSelected(true);
			}

		}
	}

	/**
	 * True for modes 0 to 2, and also for mode 4 when select mode is off, so a selected select
	 * button counts as a pen in that case.
	 */
	@Override
	public boolean isPenMode() {
		int mode = getMode();
		boolean selectModeEnabled = isSelectModeEnabled();
		boolean result = ((mode == 0
				|| mode == 1 || mode == 2) || (selectModeEnabled == false && mode == 4));
		return result;
	}

	@Override
	public boolean isEraserMode() {
		int mode = getMode();
		return (mode == 3);
	}
	
	@Override
	public boolean isPositionLeft() {
		return true;
	}
	
	/**
	 * Needs select mode on as well as mode 4, the case isPenMode leaves out.
	 */
	@Override
	public boolean isSelectMode() {
		return isSelectModeEnabled() && getMode() == 4;
	}
	
	/**
	 * Sends a synthetic single-tap event for the given button to the toolbar listeners, which
	 * select it, then redraws; unlike procTapEvent it plays no tap sound and ignores visibility
	 * and bounds.
	 */
	private void fireToolbarActionEvent(IBaseButton button, int toolbarEventType) {

		{
			final ToolbarActionEvent e = new ToolbarActionEvent();
			e.setButton(button);
			e.setDoubleTap(false);
			e.setButtonType(toolbarEventType);
			for (ToolbarActionListener listener : mListenerList) {
				listener.actionPerformed(e);
			}
		}
		doDraw();
	}

	/**
	 * Switches to the next tool: pen 0, pen 1, pen 2, eraser, then pen 0 again.
	 * 
	 * @param e
	 */
	public void onButtonSecondaryClicked(MotionEvent e) {

		// Mode 4 (select) and mode 9 (nothing selected) match no branch, so the call then does
		// nothing.
		int mode = getMode();

		if (mode == 0) {
			fireToolbarActionEvent(mPenButton1,
					ToolbarActionEvent.PEN_1);
		} else if (mode == 1) {
			fireToolbarActionEvent(mPenButton2, ToolbarActionEvent.PEN_2);
		} else if (mode == 2) {
			fireToolbarActionEvent(mEraserButton,
					ToolbarActionEvent.ERASER);
		} else if (mode == 3) {
			fireToolbarActionEvent(mPenButton0, ToolbarActionEvent.PEN_0);
		}

	}

	/**
	 * Returns true only when the tap hit a button and was dispatched; false leaves the event to
	 * the caller.
	 */
	private boolean procTapEvent(MotionEvent e, final boolean isDoubleTap) {

		// Taps count only while the board view is in node editor mode.
		if (!getMainView().isNodeEditorMode()) {
			return false;
		}
		if (!_toolBarVisible) {
			return false;/* 隠す */
		}
		// Rejects taps outside the whole toolbar before any button is tested.
		if (!getBounds().contains(e.getX(), e.getY())) {
			return false;
		}

		// The first enabled, non-spacer button whose own bounds hold the tap wins; a tap inside
		// the toolbar but on a spacer or gap falls through to false.
		for (IconButton button : mButtonList0) {
			if (button instanceof SpacerButton) {
				continue;
			}

			if (!(button.isEnabled() && button.getBounds().contains(e.getX(), e.getY()))) {
				continue;/* -> next button */
			}

			final ToolbarActionEvent toolbarActionEvent = new ToolbarActionEvent();
			toolbarActionEvent.setButton(button);
			toolbarActionEvent.setDoubleTap(isDoubleTap);

			// The select button gets SELECT only while select mode is on; otherwise its type stays
			// at the default 0.
			if (isSelectModeEnabled() && (button == mSelectButton)) {
				toolbarActionEvent.setButtonType(ToolbarActionEvent.SELECT);				
			} else if (button == mPenButton0) {
				toolbarActionEvent.setButtonType(ToolbarActionEvent.PEN_0);	
			} else if (button == mPenButton1) {
				toolbarActionEvent.setButtonType(ToolbarActionEvent.PEN_1);
			} else if (button == mPenButton2) {
				toolbarActionEvent.setButtonType(ToolbarActionEvent.PEN_2);
			} else if (button instanceof EraserButton) {
				toolbarActionEvent.setButtonType(ToolbarActionEvent.ERASER);
			} 

			// Listeners run before the tap sound and the redraw, so the redraw shows the new
			// selection.
			for (ToolbarActionListener listener : mListenerList) {
				listener.actionPerformed(toolbarActionEvent);
			}

			this.performTapSoundAction();
			
			doDraw();

			return true;
		}

		return false;

	}

	private void doDraw() {
		getMainView().doDrawAsOptimized();
	}

	/**
	 * Receives the events built by procTapEvent, onButtonSecondaryClicked and
	 * fireToolbarActionEvent; filled only through the private addActionListener.
	 */
	private ArrayList<ToolbarActionListener> mListenerList = new ArrayList<ToolbarActionListener>();

	private void addActionListener(ToolbarActionListener toolbarActionListener) {
		mListenerList.add(toolbarActionListener);
	}
	
	/**
	 * Draws only enabled buttons, in mButtonList0 order, whether or not the toolbar is marked
	 * visible; the select button is skipped while select mode is off.
	 */
	public void onMyDraw(Canvas canvas) {

		for (IconButton button : mButtonList0) {
			if (button.isEnabled()) {
				button.onMyDraw(canvas);
			}
		}
		
	}	


}
