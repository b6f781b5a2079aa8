/*
 * Path generator for a single node: the constructor wraps the data source and node in a stroke
 * collector, and both load hooks ask that collector for the strokes or groups in the node, handing
 * each to the given callbacker.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.IGroupForCellCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;

/**
 * 
 * @see AbstractNodeOrGroupPathGenerator
 * 
 */
class NodePathGenerator extends AbstractNodeOrGroupPathGenerator {

	NodePathGenerator(final IDataSource dataSource, final Node node,
			final StrokePathGeneneratorOption options) {
		super(new StrokeCollectorClosureImpl(dataSource, node), options);
	}

	@Override
	protected final void loadStrokeList(final IStrokeCallbacker callbacker) {
		getStrokeCollectorClosure().loadStrokeListInNode(callbacker);
	}

	@Override
	protected final void loadGroupList(final IGroupForCellCallbacker callbacker) {
		getStrokeCollectorClosure().loadGroupListInNode(callbacker);
	}

}
