/*
 * Keeps an offscreen bitmap sized to the surface and ties a background redraw loop to the surface
 * lifecycle. Creating the surface starts the controller, each size change reallocates the bitmap
 * and marks the view dirty, and destroying it stops the loop before freeing the bitmap. Subclasses
 * implement doDraw, which runs on the controller's thread. There they draw into offscreenCanvas
 * under lockForOffscreenCanvas and copy the result out with applyOffscreenBitmapTo.
 */
package com.galvivel.app.mbpro.looper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

abstract class EditorSurfaceView(
		ctx:Context,
		attr:AttributeSet, private val bitmapConfig:Bitmap.Config)
	: SurfaceView(ctx, attr), SurfaceHolder.Callback, IEditorSurfaceView {
	
	val offscreenCanvas:Canvas
	/**
	 * Guards only the offscreenBitmap reference; where both locks are held, this one is taken
	 * inside the canvas lock.
	 */
	private val lockForOffscreenBitmap = Any()
	val lockForOffscreenCanvas = Any()
	private var offscreenBitmap:Bitmap?=null
	val surfaceHolder:SurfaceHolder = holder
	
	init {
		offscreenCanvas= Canvas() 
		surfaceHolder.addCallback(this)
	}
	
	protected val scopeController2 : IScopeController2 = MyScopeController2(this)
	
	fun applyOffscreenBitmapTo(canvas:Canvas) {
		synchronized(lockForOffscreenBitmap) {
			offscreenBitmap?.also {
				canvas.drawBitmap(it, 0f, 0f, null)
			}
		}
	}
	
	/**
	 * Recycles the old bitmap before allocating one at the new size, and points the canvas at the
	 * new bitmap. The canvas lock is held throughout, so no draw into the canvas meets the recycled
	 * bitmap.
	 */
	private fun createOffscreenBuffer(w:Int, h:Int) {
		synchronized(lockForOffscreenCanvas) {
			offscreenBufferCleanup()
			val offscreenBitmapNew = Bitmap.createBitmap(w, h, bitmapConfig)
			synchronized(lockForOffscreenBitmap) {
				offscreenBitmap = offscreenBitmapNew
			}
			offscreenCanvas.setBitmap(offscreenBitmapNew)
		}
	}
	
	private fun offscreenBufferCleanup() {
		synchronized(lockForOffscreenBitmap) {
			offscreenBitmap?.also {
				it.recycle()
				offscreenBitmap = null
			}
		}
	}
	
	override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
		scopeController2.start()
	}
	
	override fun surfaceChanged(surfaceHolder:SurfaceHolder, format:Int, w:Int, h:Int) {
		createOffscreenBuffer(w, h)
		scopeController2.makeDirtyTrue()
	}
	
	override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
		// The thread is joined first, so no doDraw is still running when the bitmap is recycled.
		scopeController2.stop()
		offscreenBufferCleanup()
	}
	
	override fun myInvalidate() {
		scopeController2.makeDirtyTrue()
	}
}
