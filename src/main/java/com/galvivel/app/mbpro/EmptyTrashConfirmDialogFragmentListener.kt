/*
 * Callback the host implements to learn that emptying the trash was confirmed.
 */
package com.galvivel.app.mbpro

interface EmptyTrashConfirmDialogFragmentListener {

    fun resultEmptyTrashConfirmDialogFragment()
}
