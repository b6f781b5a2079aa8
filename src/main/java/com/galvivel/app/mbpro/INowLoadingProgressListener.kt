/*
 * Callback that receives a loading progress value as a Float.
 */
package com.galvivel.app.mbpro

interface INowLoadingProgressListener {
    fun setProgress(value: Float)
}
