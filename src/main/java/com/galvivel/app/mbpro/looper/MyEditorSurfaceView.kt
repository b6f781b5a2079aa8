/*
 * Exposes the inherited canvas lock, offscreen canvas and surface holder through read-only
 * properties that return the base-class values on each read.
 */
package com.galvivel.app.mbpro.looper

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet

abstract class MyEditorSurfaceView(ctx:Context, attr:AttributeSet, bitmapConfig:Bitmap.Config)
	: EditorSurfaceView(ctx, attr, bitmapConfig) {
	
	val myLockForOffscreenCanvas	get()=lockForOffscreenCanvas
	val myOffscreenCanvas			get()=offscreenCanvas
	val mySurfaceHolder				get()=surfaceHolder
}
