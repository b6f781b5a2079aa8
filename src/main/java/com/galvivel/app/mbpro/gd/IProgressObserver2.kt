/*
 * Single-method callback that receives a progress value as a Float.
 */
package com.galvivel.app.mbpro.gd

interface IProgressObserver2 {
  fun callbackProgress(value: Float)
}
