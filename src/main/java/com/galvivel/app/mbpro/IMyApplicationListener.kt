/*
 * Callback an activity implements so a loading fragment can be closed.
 */
package com.galvivel.app.mbpro

interface IMyApplicationListener {
    fun closeNowLoadingFragment()
}
