/*
 * Copies the strokes of a stored, non-temporary group into newGroup and returns the copies. A
 * temporary group id returns an empty list at once; that is the case CopyStrokesTaskB handles.
 * Each stroke passed to the callback is copied, attached to newGroup's Xxx uuid and uuid, marked
 * as in a group, saved directly to the main data, and added to the result in callback order.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class CopyStrokesTaskA implements Callable<List<Stroke>> {

	final private IBaseBoardViewForCmd mMainView;
	final private SrcGroupObj srcGroupObj;
	final private Group newGroup;

	CopyStrokesTaskA(IBaseBoardViewForCmd mMainView, SrcGroupObj srcGroupObj,
			Group newGroup) {
		this.mMainView = mMainView;
		this.srcGroupObj = srcGroupObj;
		this.newGroup = newGroup;
	}

	@Override
	public final List<Stroke> call() {
		if (this.srcGroupObj.getGroupId().isTemporary()) {
			return new ArrayList<Stroke>();
		}

		final XMainData mainData = this.mMainView.getMainData();

		final List<Stroke> retVal = new ArrayList<Stroke>();

		Stroke.loadStrokeListInGroup(mainData, this.srcGroupObj.getGroupId()
				.getGroupUuid(), new IStrokeCallbacker() {

			@Override
			public void call(Stroke srcStroke) {
				// The two trailing arguments are the x and y shifts that CopyStrokesTaskB also
				// passes; zero keeps the copy at the source position.
				Stroke dstStroke = Stroke.createCopy(srcStroke, 0, 0);

				dstStroke.setXxxUuid(newGroup.getXxxUuid());
				dstStroke.setParentGroupUuid(newGroup.getUuid());

				dstStroke.setInGroup(true);

				// save
				dstStroke.save(mainData);

				retVal.add(dstStroke);
			}

		});

		return retVal;
	}
}
