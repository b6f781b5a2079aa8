/*
 * Path generator scoped to one group. It supplies the base generator with the group's direct
 * strokes and direct subgroups through a StrokeCollectorClosure built from the data source. The
 * public constructors differ only in the option: one takes it directly, the other uses the smooth
 * option for a canvas matrix.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.IGroupForCellCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;

public class GroupPathGenerator extends AbstractNodeOrGroupPathGenerator{

	private final IGroupForCell mGroup;

	/**
	 * constructor
	 * @param ds
	 * @param group
	 * @param option
	 */
	public GroupPathGenerator(
			IDataSource ds,
			IGroupForCell group,
			StrokePathGeneneratorOption option
			) {
		this(new StrokeCollectorClosureImpl(ds, group), group, option);
	}

	/**
	 * constructor
	 * @param ds
	 * @param group
	 * @param matrix
	 */
	public GroupPathGenerator(
			IDataSource ds,
			IGroupForCell group,
			ICanvasMatrix matrix
			) {
		this(new StrokeCollectorClosureImpl(ds, group),
				group,
				StrokePathGeneneratorOption.getSmoothInstance(matrix));
	}

	/**
	 * constructor
	 * @param cl
	 * @param group
	 * @param option
	 */
	private GroupPathGenerator(StrokeCollectorClosure cl, IGroupForCell group,
			StrokePathGeneneratorOption option) {
		super(cl, option);
		mGroup = group;
	}

	@Override
	protected void loadStrokeList(final IStrokeCallbacker ob) {
		{
			// Loads only the group's own strokes; subgroups come through loadGroupList.
			getStrokeCollectorClosure().loadStrokeListInGroup(mGroup, ob);
		}
	}

	@Override
	protected void loadGroupList(final IGroupForCellCallbacker ob) {
		{
			// Adapts the closure's Group callback to the base class's IGroupForCell callback,
			// passing each subgroup through unchanged.
			IGroupCallbacker cb = new IGroupCallbacker(){
				@Override
				public void call(Group param) {
					ob.call(param);
				}
			};
			getStrokeCollectorClosure().loadGroupListInGroup(mGroup, cb);
		}
	}

}
