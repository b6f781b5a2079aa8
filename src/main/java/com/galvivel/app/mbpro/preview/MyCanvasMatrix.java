/*
 * Maps between virtual drawing coordinates and device pixels using a uniform scale and a fixed
 * offset: device = virtual × scale + offset, and the inverse subtracts the offset and divides by
 * the scale. The offset is fixed when the object is built, so a later setScale zooms around the
 * device origin rather than keeping a chosen point at the centre.
 */
package com.galvivel.app.mbpro.preview;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;

public class MyCanvasMatrix extends AbstractMyCanvasMatrix{

	private float _scale = 1.0f; // scale is zoom scale
	private final PointF mDeviceCenterPt;
	public MyCanvasMatrix(int w, int h, float cx, float cy) {
		// The offset puts virtual point (cx/scale, cy/scale) at the view centre. For example,
		// w=200 and cx=50 give an x offset of 50.
		mDeviceCenterPt = new PointF(w / 2f - cx, h / 2f - cy);
		this.mObjectTranslation = new ObjectTranslation();
	}

	private final ObjectTranslation mObjectTranslation;
	public final PointF getDeviceCenterPoint() {
		return mDeviceCenterPt;
	}
	public final ObjectTranslation getObjectTranslation() {
		return mObjectTranslation;
	}

	public void setScale(float scale) {
		this._scale = scale;
	}
	public float getScale() {
		return _scale;
	}
	///////////////////////////////////////////////////////////////////
	// implements interfaces
	///////////////////////////////////////////////////////////////////
	@Override
	public final RectF virtualToDevice(RectF virtual) {
		return new RectF(virtualToDeviceX(virtual.left),
				virtualToDeviceY(virtual.top),
				virtualToDeviceX(virtual.right),
				virtualToDeviceY(virtual.bottom));
	}

	@Override
	public final float virtualToDeviceX(float x) {
		return x * getScale() + mDeviceCenterPt.x;
	}

	@Override
	public final float virtualToDeviceY(float y) {
		return y * getScale() + mDeviceCenterPt.y;
	}

	@Override
	public final PointF virtualToDevice(PointF virtual) {
		final float s=getScale();
		return new PointF(virtual.x * s + mDeviceCenterPt.x,
				virtual.y * s + mDeviceCenterPt.y);
	}

	@Override
	public final float deviceToVirtualX(float x) {
		final float s=getScale();
		// This is the inverse of virtualToDeviceX. With scale 2 and offset 50, device 70 gives 35
		// - 25 = 10.
		return x / s - mDeviceCenterPt.x / s;
	}

	@Override
	public final float deviceToVirtualY(float y) {
		final float s=getScale();
		return y / s - mDeviceCenterPt.y / s;
	}

	@Override
	public final PointF deviceToVirtual(PointF device) {
		final float s=getScale();
		return new PointF(device.x / s - mDeviceCenterPt.x / s,
				device.y / s - mDeviceCenterPt.y / s);
	}

}
