/*
 * Holds the id of the group last copied and reports whether it can still be pasted. A temporary
 * group id is always usable. Otherwise, the group is loaded on the view's database executor while
 * the caller blocks, and a missing or removed group makes the manager forget the id.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.cmd.IGroupId;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.view.BaseBoardView;

/**
 * グループのコピー＆ペーストを管理するクラス
 *
 */
class GroupCopyPasteManager implements IGroupCopyPasteManager {

	private IGroupId groupId;
	private final BaseBoardView mMainView;

	@Override
	public IGroupId getGroupId() {
		return groupId;
	}

	@Override
	public void setGroupId(IGroupId groupId) {
		this.groupId = groupId;
	}

	/**
	 * コンストラクタ
	 * @param mainView
	 */
	GroupCopyPasteManager(final BaseBoardView mainView){
		mMainView = mainView;
	}
	
	/**
	 * このGroupCopyPasteManagerが役に立つかどうかを返す
	 * 
	 * @return
	 */
	@Override
	public final boolean isEnabled(){  
		if(groupId == null){
			return false;
		}
		if(groupId.isTemporary()){
			return true;
		}
		try {
			final Group group = 
				(Group)mMainView.getDbService().submit(new LoadGroupTask(
						mMainView.getDataSource()
						,groupId.getGroupUuid())).get();
			// When the group is missing or removed, the id is cleared, so later calls return false
			// without a query until setGroupId is called again.
			boolean b = group != null && !group.isRemoved();
			if(!b){
				groupId = null;
			}
			return b;

		} catch (Exception e) {
			// Any exception from the submit or load yields false but leaves the id in place.
			return false;
		}
	}
	
}
