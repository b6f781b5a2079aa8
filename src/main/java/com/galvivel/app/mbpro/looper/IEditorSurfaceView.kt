/*
 * Lets a view ask for a redraw and supply the drawing that the background loop runs.
 */
package com.galvivel.app.mbpro.looper

interface IEditorSurfaceView {
	fun myInvalidate()
	fun doDraw()
}
