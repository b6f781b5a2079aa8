package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.view.IGroupCell;

/**
 * Told by GroupPathGeneratorTask after the group cell got its drawing path list.
 */
public interface GroupPathGeneratorTaskObserver {
	void groupDrawingPathListCreated(IGroupCell groupCell);
}
