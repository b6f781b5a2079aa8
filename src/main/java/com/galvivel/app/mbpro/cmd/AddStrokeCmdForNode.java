/*
 * Adds a stroke attached to a node, taking its points as a flat array of x, y pairs. exec builds
 * the stroke from a copy of those points with a uuid fixed at construction, reports it to the
 * editor controller, and queues a save. Undo reloads the stroke by that uuid, flags it removed,
 * reports it, and saves it. Both exec and undo mark the command finished even when they stop early
 * on a null stroke.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.PointUtils;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

public class AddStrokeCmdForNode extends BaseCmd {
	private final float[] mPts;
	private final String mStrokeUuid;
	private final String mXxxUuid;
	private final int mColor;
	private final float mWidth;

	/**
	 * 
	 * @param mainView
	 * @param node
	 * @param pts
	 *            A flat array of points.
	 * @param color
	 * @param width
	 */
	public AddStrokeCmdForNode(IBaseBoardViewForCmd mainView, Node node, float[] pts,
			int color, float width) {
		super(mainView);
		mainView.getBaseEditorViewControllerForCmd().getCanvasMatrix();
		// Kept by reference; exec gives each stroke it builds its own copy, so the stroke never
		// shares this array.
		this.mPts = pts;
		this.mColor = color;
		this.mWidth = width;
		this.mXxxUuid = node.getUuid();
		this.mStrokeUuid = createUuidAsString();
	}
	
	@Override
	public final void exec() {
		Stroke stroke = Stroke.getInstance(mXxxUuid, mColor, mWidth, PointUtils.copyPts(mPts));
		if (stroke == null) {
			setFinished(true);
			return;
		}
		// The fixed uuid is what undo later uses to load this stroke.
		stroke.setUuid(mStrokeUuid);
		getMainView().getBaseEditorViewControllerForCmd().newStrokeCreated(stroke);
		saveStrokeWithAsync(stroke);
		setFinished(true);
		return;
	}


	
	@Override
	public final void undo() {
		// Loaded from the main data rather than kept from exec. A null result means nothing was
		// found under mStrokeUuid, and undo only marks itself finished.
		Stroke stroke = Stroke.load(getMainData(), mStrokeUuid);
		if (stroke == null) {
			setFinished(true);
			return;
		}
		stroke.setRemoved(true);
		getMainView().getBaseEditorViewControllerForCmd().strokeRemoved(stroke);
		saveStrokeWithAsync(stroke);
		setFinished(true);
		return;
	}

	private void saveStrokeWithAsync(final Stroke stroke){
		// The save runs as a Runnable on the database service, not on the caller's thread.
		getMainView().getDbService().submit(new Runnable() {
			@Override
			public void run() {
				stroke.save(getMainData());
			}
		});
	}

}
