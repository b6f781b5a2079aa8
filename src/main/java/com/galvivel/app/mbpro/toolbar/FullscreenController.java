/*
 * Draws one revert icon in a top corner of the board view, and turns a single tap on it into a
 * callback to every FullscreenActionListener plus a tap-sound notification. getBounds works out
 * the icon rectangle lazily and caches it in _bounds. Size changes and updatePosition clear that
 * cache, so the next draw or tap recomputes it from the stored view size and the branch toolbar's
 * side. Drawing and tap handling need both the toolbar flag and the revert-icon flag to be set.
 * Page changes and showToolbar re-read the icon colour from the page's theme.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.controller.IActionListenerForTapSound;
import com.galvivel.app.mbpro.controller.ITapSound;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.FullscreenRevertIcon;

import java.util.ArrayList;
import java.util.List;

public class FullscreenController extends AbstractBaseToolbarController
	implements ITapSound
{
	private final List<IActionListenerForTapSound> listenerList
		= new ArrayList<IActionListenerForTapSound>();
	/**
	 * Toggled by hideToolbar and showToolbar; isActive needs both this and the revert-icon flag.
	 */
	private boolean _toolbarVisible;
	private boolean fullscreenRevertIconVisible;
	private final List<FullscreenActionListener> mListenerList
		= new ArrayList<FullscreenActionListener>();
	private final FullscreenRevertIcon mRevertIcon;
	private final Paint mPaint;
	private final BranchToolbarController mBranchToolbar;
	private RectF _bounds;
	private Integer _viewWidth;
	private Integer _viewHeight;
	public FullscreenController(BaseBoardView mainView, BranchToolbarController branchToolbar){
		super(mainView);
		mBranchToolbar   = branchToolbar;
		mRevertIcon = new FullscreenRevertIcon();
		mPaint      = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.LTGRAY);
		mPaint.setStyle(Paint.Style.FILL);
		// Stores the new view size and drops the cached rectangle, so getBounds recomputes against
		// the new width.
		mainView.addViewSizeChangeListener(new ViewSizeChangeListener(){
			public void sizeChanged(View view){
				_bounds      = null;
				_viewWidth   = view.getWidth();
				_viewHeight  = view.getHeight();
			}
		});
		mainView.addModelChangeListener(new BoardViewModelChangeListener(){
			public void modelChanged(Page page){
			// A null page keeps the current colour and skips the redraw.
			if(page != null){
					changeIconToolButtonForegroundColor();
					getMainView().doDrawAsOptimized();
				}
			}
		});
		// The revert-icon flag still starts false, so nothing is drawn or hit until
		// setFullscreenRevertIconVisible(true) is called.
		_toolbarVisible = true;
	}
	@Override
	public final void addActionListenerForTapSound(IActionListenerForTapSound listener){
		listenerList.add(listener);
	}
	private void performTapSoundAction(){
		for(IActionListenerForTapSound xx : listenerList){
			xx.buttonTapped();
		}
	}
	public final void updatePosition(){
		_bounds = null;
	}
	public final RectF getBounds(){
		if(_bounds == null){
			// An empty RectF contains no point, so taps miss until a size arrives; sizeChanged
			// clears this cached empty rectangle later.
			if(_viewWidth == null && _viewHeight == null){
				// the view size is not known yet.
				_bounds = new RectF();
			} else {
				final float w = getIconWidth();
				final float h = getIconHeight();
				final Float x;
				// The icon sits in the corner opposite the branch toolbar; with width 1080,
				// padding 10 and icon width 40, x is 1080 - 30 = 1050, giving left 1030 and right
				// 1070.
				if(mBranchToolbar.isPositionLeft()){
					x = (float)_viewWidth - (getIconPadding() + getIconWidth()/2f);
				} else {
					x = (getIconPadding() + getIconWidth()/2f);
				}
				// The centre is half an icon below the padding, so top equals the padding.
				final float y = (getIconPadding() + getIconHeight()/2f);
				final float left = x - w/2f;
				final float top  = y - h/2f;
				_bounds = new RectF(left, top, left + w, top + h);
			}
		}
		return _bounds;
	}
	private void changeIconToolButtonForegroundColor(){
		final Page page = getMainView().getPage();
		if(page != null){
			final IRoThemeConfig tc = XThemeConfigFactory.createThemeConfig(page.getThemeName());
			mPaint.setColor(tc.getIconForegroundColor());
		}
	}
	public final boolean onSingleTapUp(MotionEvent e){
		if(!isActive()){
			return false;
		}
		if(!getMainView().isMapMode()){
			return false;
		}
		// Uses the cached rectangle, so the hit area always matches where the icon was last drawn.
		if(getBounds().contains(e.getX(), e.getY())){
			for(FullscreenActionListener listener: mListenerList){
				listener.fullscreenRevertActionPerformed();
			}
			performTapSoundAction();
			return true;
		}
		return false;
	}
	public void setFullscreenRevertIconVisible(boolean tf){
		fullscreenRevertIconVisible = tf;
		getMainView().doDrawAsOptimized();
	}
	/**
	 * No redraw is requested here; the icon vanishes on the next draw because onMyDraw checks
	 * isActive.
	 */
	public final void hideToolbar(){
		_toolbarVisible = false; // invisible
	}
	public final void showToolbar(){
		changeIconToolButtonForegroundColor();
		_toolbarVisible = true; // visible
		getMainView().doDrawAsOptimized();
	};
	public final void addActionListener(FullscreenActionListener listener){
		mListenerList.add(listener);
	}
	private boolean isActive(){
		return _toolbarVisible && fullscreenRevertIconVisible;
	}
	public final void onMyDraw(Canvas canvas){
		if(!isActive()){
			return;
		}
		// draw revert icon
		final AbstractIcon revertIcon = mRevertIcon;
		// The bounds are reapplied on every draw, so the icon paths follow a recomputed position.
		revertIcon.setBounds(getBounds());

		for(Path path : revertIcon.getPathList()){
			canvas.drawPath(path, mPaint);
		}
	}
}
