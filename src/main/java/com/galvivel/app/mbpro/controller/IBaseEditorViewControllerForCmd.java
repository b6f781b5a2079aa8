/*
 * Editor-controller operations that commands call. It provides lookups of stroke and group cells
 * by uuid, the temporary group cell and the canvas matrix. It also receives notifications that a
 * command has created, removed, recovered, moved, recoloured or pasted strokes and groups.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.List;
import java.util.Map;

public interface IBaseEditorViewControllerForCmd {
	
	public IGroupCell findGroupCell(final String groupId);

	public String getXxxUuid();
	public Map<String,IStrokeCell> getStrokeCellMap();
	public Map<String,IGroupCell> getGroupCellMap();

	// for new style cmd
	public IGroupCell getTmpGroupCell();
	public void newGroupCreated(final Group grp);
	/**
	 * Removal passes the group id together with its stroke and group id lists.
	 */
	public void groupRemoved(final String groupId,final List<String> strokeIdList
			,final List<String> groupIdList);
	public void groupRecovered(final String groupId);
	public void groupColorChanged(final IGroupForCell grp);
	/**
	 * New-style moves report the source group with its offset, while old-style moves pass only the
	 * group.
	 */
	public void groupMovedAsNewStyle(final IGroupForCell src
			,float offsetX,float offsetY);
	public void groupMovedAsOldStyle(final IGroupForCell grp);
	/**
	 * Temporary-group paste is reported separately for exec, redo and undo: exec receives full
	 * strokes, while redo and undo receive only stroke uuids.
	 */
	public void pastedTmpGroupCellWhenExec(final List<Stroke> strokeList);
	public void pastedTmpGroupCellWhenRedo(final List<String> strokeUuidList);
	public void pastedTmpGroupCellWhenUndo(final List<String> strokeUuidList);
	public void pastedGroupCreated(final Group grp);
	public void tmpGroupMoved(final List<String> selectedStrokeUuidList);
	public void tmpGroupColorChanged(final List<String> selectedStrokeUuidList);
	
	// FOR EASIER CMD
	public void newStrokeCreated(final Stroke stroke);
	/**
	 * Stroke removal has two forms, taking either a list of uuids or a single stroke.
	 */
	public void strokeRemoved(final List<String> uuidList);
	public void strokeRemoved(final Stroke stroke);
	public void strokeRecovered(final List<String> uuidList,final boolean isSelected);

	public ICanvasMatrix getCanvasMatrix();
}
