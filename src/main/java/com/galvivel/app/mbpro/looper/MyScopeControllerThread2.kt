/*
 * Spins until done is set, calling doDraw once each time it finds the dirty flag set; several
 * requests between checks collapse into one draw.
 */
package com.galvivel.app.mbpro.looper

class MyScopeControllerThread2(private val editorView: IEditorSurfaceView)
		: Thread() {
	
	@Volatile private var dirty = false
	@Volatile private var done = false
	
	fun makeDirtyTrue() {
		this.dirty = true
	}
	
	override fun run() {
		while(done==false) {
			if(dirty) {
				// The flag is cleared before drawing, so a request that arrives during doDraw
				// triggers another pass.
				dirty = false
				editorView.doDraw()
			}
		}
	}
	
	fun requestExitAndWait() {
		done= true
		try {
			this.join()
		}catch(ex:InterruptedException) {
		}
	}
}
