/*
 * Turns touches on the sidebar into listener callbacks. On a finger-down event it hit-tests the
 * point against the three button rectangles from the subclass's model, plays a click sound,
 * notifies every registered listener and reports the click. It also creates the view model that
 * supplies the drawing paints.
 */
package com.galvivel.app.mbshare.finder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

abstract class FinderSidebarTouchHandleView extends View {

    /**
     * Listeners are called in the order they were added.
     */
    private final List<FinderSidebarListener> listenerList = new ArrayList<FinderSidebarListener>();
    private final FinderSidebarViewModel finderSidebarViewModel;

    protected final FinderSidebarViewModel getFinderSidebarViewModel() {
        return this.finderSidebarViewModel;
    }

    public FinderSidebarTouchHandleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Created here so the paints exist before the subclass first needs them.
        this.finderSidebarViewModel = new FinderSidebarViewModel(context);
    }

    /**
     * contains uses equals, so a listener equal to one already present is ignored.
     */
    public final void addListener(FinderSidebarListener l) {
        if (this.listenerList.contains(l)) {
            return;
        }

        this.listenerList.add(l);
    }

    /**
     * Always reports the click as handled.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {

        // The base class still runs its own handling first; its return value is ignored.
        super.onTouchEvent(event);
        // Masking drops the pointer-index bits; only the first finger going down is tested. Moves
        // and ups fall through to false.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            final int x = (int)event.getX();
            final int y = (int)event.getY();

            final FinderSidebarModel finderSidebarModel = getFinderSidebarModel();
            // Buttons are tested in the order primary, archive, trashcan, and only the first match
            // fires.
            if (finderSidebarModel.getPrimaryFolderButtonBounds().contains(x, y)) {
                playSoundEffect(SoundEffectConstants.CLICK);
                for (FinderSidebarListener l : this.listenerList) {
                    l.primaryFolderButtonTapped();
                }
                // performClick returns true, so a hit consumes the event.
                return performClick();
            } else if (finderSidebarModel.getArchiveFolderButtonBounds().contains(x, y)) {
                playSoundEffect(SoundEffectConstants.CLICK);
                for (FinderSidebarListener l : this.listenerList) {
                    l.archiveFolderButtonTapped();
                }
                return performClick();
            } else if (finderSidebarModel.getTrashcanFolderButtonBounds().contains(x, y)) {
                playSoundEffect(SoundEffectConstants.CLICK);
                for (FinderSidebarListener l : this.listenerList) {
                    l.trashcanFolderButtonTapped();
                }
                return performClick();
            }
        }
        // Returning false on a down outside the buttons means Android sends this view no further
        // events of that gesture.
        return false;
    }

    /**
     * The model whose button rectangles are hit-tested and whose selection is shown.
     */
    protected abstract FinderSidebarModel getFinderSidebarModel();

}
