/*
 * Makes a temporary stroke for group selection in the theme's selection color, ten times the
 * canvas scale wide.
 */
package com.galvivel.app.mbpro.view;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;

public class GroupTmpStrokeCell extends TmpStrokeCell{

	public GroupTmpStrokeCell(ICanvasMatrix canvasMatrix,
			IRoThemeConfig themeConfig) {
		super(themeConfig.getSelectionStrokeColor(),canvasMatrix.getScale()*10.0f);
	}
}
