/*
 * Controls a redraw loop: start it, request a redraw, then stop it.
 */
package com.galvivel.app.mbpro.looper

interface IScopeController2 {
	fun start()
	fun makeDirtyTrue()
	fun stop()
}
