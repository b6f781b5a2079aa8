package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.IGroupForCellCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;

/**
 * Loads the strokes and groups that a path generator draws: those directly in a group, or those
 * directly in the node it was made for.
 */
public interface StrokeCollectorClosure {
	void loadStrokeListInGroup(IGroupForCell gCell, IStrokeCallbacker callbacker);
	void loadGroupListInGroup(IGroupForCell gCell, IGroupCallbacker callbacker);
	void loadStrokeListInNode(IStrokeCallbacker callbacker);
	void loadGroupListInNode(IGroupForCellCallbacker callbacker);
}
