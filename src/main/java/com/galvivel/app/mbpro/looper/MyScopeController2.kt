/*
 * Holds one redraw thread at a time and builds a fresh one on each start, because a finished
 * Thread cannot be started again.
 */
package com.galvivel.app.mbpro.looper

class MyScopeController2(private val editorView: IEditorSurfaceView)
		: IScopeController2 {
	
	private var scopeControllerThread: MyScopeControllerThread2?=null
	
	override fun start() {
		scopeControllerThread = MyScopeControllerThread2(editorView)
		scopeControllerThread?.start()
	}
	
	override fun makeDirtyTrue() {
		// Before start or after stop there is no thread, so the request is dropped.
		scopeControllerThread?.makeDirtyTrue()
	}
	
	override fun stop() {
		scopeControllerThread?.requestExitAndWait()
		scopeControllerThread=null
	}
}
