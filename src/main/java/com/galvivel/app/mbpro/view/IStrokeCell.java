/*
 * Stroke cell that adds the stored Stroke, a path built by a given generator, path-cache clearing
 * and a hidden flag.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Path;

import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;

public interface IStrokeCell extends IRoTmpStrokeCell, ICell {
	Stroke getStroke();
	Path getPath(StrokePathGenenerator pathGen);
	void clearPathCache();
	boolean isHidden();
	void setHidden(boolean b);
}
