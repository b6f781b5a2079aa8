/*
 * Receives the AboutStopAutoSyncView isAccepted value when its dialog's OK button is pressed.
 */
package com.galvivel.app.mbpro

interface AboutStopAutoSyncDialogFragmentListener {
    fun resultAboutStopAutoSyncDialogFragment(accept: Boolean)
}
