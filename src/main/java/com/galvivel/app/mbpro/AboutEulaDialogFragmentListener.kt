/*
 * Receives the AboutEulaView isAccepted value when its dialog's OK button is pressed.
 */
package com.galvivel.app.mbpro

interface AboutEulaDialogFragmentListener {
    fun resultAboutEulaDialogFragment(accept: Boolean)
}
