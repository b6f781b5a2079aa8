/*
 * Toolbar button built on a GroupPasteIcon; its two methods hand a group and its path list to that
 * icon or clear them, casting getIcon back to that icon type.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Path;

import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.view.button.icon.GroupPasteIcon;

import java.util.List;

class GroupPasteToolButton extends XxxIconToolButton {
	GroupPasteToolButton(){
		super(new GroupPasteIcon());
	}
	final void setGroupAndPathList(
			IGroupForCell group,
			List<Path> pathList
	){
		GroupPasteIcon paste = (GroupPasteIcon)getIcon();
		paste.setGroupAndPathList(group, pathList);
	}
	final void clearGroupAndPathList(){
		GroupPasteIcon paste = (GroupPasteIcon)getIcon();
		paste.clearGroupAndPathList();
	}
}
