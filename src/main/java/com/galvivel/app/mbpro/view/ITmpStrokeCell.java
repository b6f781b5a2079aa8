/*
 * Temporary stroke that can be extended point by point and then cleared.
 */
package com.galvivel.app.mbpro.view;

interface ITmpStrokeCell extends IRoTmpStrokeCell{
	void addPoint(float x,float y);
	void clearPts();
}
