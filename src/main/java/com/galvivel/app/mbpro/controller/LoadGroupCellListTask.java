/*
 * Callable that loads every group of a node and puts a new GroupCell for each into the
 * controller's group cell map, keyed by group uuid. It returns true whenever loading completes; an
 * exception from loading propagates to the caller of call.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.GroupCell;

import java.util.concurrent.Callable;

/**
 * 非同期で全てのGroupCellを取得
 *
 */
class LoadGroupCellListTask implements Callable<Boolean> {

	private final XMainData mMainData;
	private final Node mNode;
	private final NodeEditorViewController mVc;

	/**
	 * コンストラクタ
	 * @param mainData
	 * @param vc
	 * @param node
	 */
	LoadGroupCellListTask(
			final XMainData mainData
			,final NodeEditorViewController vc
			,final Node node
			) {
		mMainData = mainData;
		mNode = node;
		mVc = vc;
	}

	@Override
	public final Boolean call() throws Exception {
		Group.loadGroupList(mMainData, mNode,
				new IGroupCallbacker(){
					@Override
					public void call(Group group) {
						// A cell already stored under the same uuid is replaced by the new
						// GroupCell.
						mVc.getGroupCellMap().put(group.getUuid(), new GroupCell(group));
						}});
		return true;
	}
}
